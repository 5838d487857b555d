/*
 * Stand-in for the remote hosts the app calls (the market API, the chart API, the coin index and
 * images), which can't be reached here: a small server that answers CONNECT and TLS as the proxy
 * the JVM is pointed at, computing each answer in Market from stubs/data.
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the remote hosts the app calls, which can't be reached here: the market API
 * (pro-api.coinmarketcap.com), the chart API (web-api.coinmarketcap.com) and the coin index and
 * images (s2.coinmarketcap.com). The app keeps its URLs; the JVM is pointed here with the standard
 * proxy settings (https.proxyHost=127.0.0.1, https.proxyPort=&lt;port&gt;) and trusts this server's
 * certificate through javax.net.ssl.trustStore (tools/stub-cert.sh makes both stores; the pom sets
 * the properties for the tests and the start).
 *
 * <p>It listens on 127.0.0.1 at the port of https.proxyPort. Each connection opens with an HTTP
 * CONNECT; the tunnel then speaks TLS with the key in the PKCS12 store named by stub.keystore
 * (password "changeit"), and the HTTP/1.1 requests inside (keep-alive) are told apart by their Host
 * header and answered by {@link Market} from stubs/data/market.json, which lies beside the
 * Firebase stand-in's data file (firebase.data, default stubs/data/firebase.json) whose "keys" are
 * the valid API keys. Plain requests to the proxy are answered 404. Tests and the app's launcher
 * call {@link #start()}.
 */
public final class RemoteHosts {

    /** Set, JVM-wide, once started: each Robolectric sandbox loads this class again. */
    private static final String STARTED = "stubs.RemoteHosts.port";
    private static final String PASSWORD = "changeit";
    /** Idle keep-alive connections are closed after this long. */
    private static final int IDLE_MILLIS = 60_000;

    private RemoteHosts() {
    }

    /** Starts the server once per JVM, on daemon threads; later calls do nothing. */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        String port = System.getProperty("https.proxyPort");
        if (port == null) {
            throw new IllegalStateException("RemoteHosts: the system property https.proxyPort is not set");
        }
        try {
            Path firebaseData = Paths.get(System.getProperty("firebase.data", "stubs/data/firebase.json"));
            Market market = new Market(firebaseData, firebaseData.resolveSibling("market.json"));
            SSLSocketFactory tls = tls(System.getProperty("stub.keystore", "target/stub-keystore.p12"));
            ServerSocket server = new ServerSocket();
            try {
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                        Integer.parseInt(port)));
            } catch (IOException e) {
                server.close();
                throw e;
            }
            ExecutorService connections =
                    Executors.newCachedThreadPool(task -> daemon(task, "RemoteHosts connection"));
            daemon(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        connections.execute(() -> serve(socket, tls, market));
                    } catch (IOException e) {
                        System.err.println("RemoteHosts: accept failed: " + e);
                    }
                }
            }, "RemoteHosts").start();
            System.setProperty(STARTED, port);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("RemoteHosts: can't start on port " + port, e);
        }
    }

    private static Thread daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    private static SSLSocketFactory tls(String keyStore) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    /**
     * One client connection: a CONNECT opens a TLS tunnel whose requests are served until the
     * client closes it or stays idle; anything else gets a 404.
     */
    private static void serve(Socket raw, SSLSocketFactory tls, Market market) {
        try (Socket socket = raw) {
            socket.setSoTimeout(IDLE_MILLIS);
            // read unbuffered, so that no byte of the TLS handshake is taken with the CONNECT
            List<String> head = readHead(socket.getInputStream());
            if (head == null) {
                return;
            }
            String[] line = head.get(0).split(" ");
            OutputStream rawOut = socket.getOutputStream();
            if (line.length != 3 || !line[0].equals("CONNECT")) {
                write(rawOut, Market.notFound(), true);
                return;
            }
            String host = line[1].replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            rawOut.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            rawOut.flush();
            try (SSLSocket tunnel = (SSLSocket) tls.createSocket(socket, host, socket.getPort(), true)) {
                tunnel.setUseClientMode(false);
                tunnel.startHandshake();
                serveRequests(new BufferedInputStream(tunnel.getInputStream()),
                        new BufferedOutputStream(tunnel.getOutputStream()), host, market);
            }
        } catch (IOException e) {
            // the client went away, stayed idle, or refused the certificate
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Serves the HTTP/1.1 requests of a tunnel to host (the CONNECT's), one after another. */
    private static void serveRequests(InputStream in, OutputStream out, String tunnelHost, Market market)
            throws IOException {
        while (true) {
            List<String> head = readHead(in);
            if (head == null) {
                return;
            }
            String[] line = head.get(0).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String header : head.subList(1, head.size())) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                            header.substring(colon + 1).trim());
                }
            }
            if (line.length != 3) {
                write(out, Market.notFound(), true);
                return;
            }
            // The app's clients send GETs without a body, in origin form, inside the tunnel.
            boolean close = !line[0].equals("GET")
                    || headers.getOrDefault("connection", "").equalsIgnoreCase("close");
            String host = headers.getOrDefault("host", tunnelHost).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            Market.Answer answer = line[0].equals("GET")
                    ? market.answer(host, line[1], headers.get("x-cmc_pro_api_key"))
                    : Market.notFound();
            write(out, answer, close);
            if (close) {
                return;
            }
        }
    }

    /** The request line and header lines up to the blank line, or null at the end of the stream. */
    private static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b != '\n') {
                line.write(b);
                continue;
            }
            String text = line.toString("ISO-8859-1").replaceFirst("\r$", "");
            line.reset();
            if (!text.isEmpty()) {
                lines.add(text);
            } else if (!lines.isEmpty()) {
                return lines;
            }
        }
        return null;
    }

    private static void write(OutputStream out, Market.Answer answer, boolean close) throws IOException {
        String head = "HTTP/1.1 " + answer.status + " " + reason(answer.status) + "\r\n"
                + "Content-Type: " + answer.type + "\r\n"
                + "Content-Length: " + answer.body.length + "\r\n"
                + (close ? "Connection: close\r\n" : "")
                + "\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(answer.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 429: return "Too Many Requests";
            default: return "Error";
        }
    }
}
