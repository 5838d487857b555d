/*
 * Part of the remote hosts' stand-in (RemoteHosts): the answers, computed from stubs/data/market.json
 * and the API keys of stubs/data/firebase.json.
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The answers of the three remote hosts, computed from the market data file (coins in US dollars,
 * dollar rates, monthly credits of the API keys) and the Firebase stand-in's key list.
 * {@link RemoteHosts} carries the requests here.
 */
final class Market {

    static final String PRO_API = "pro-api.coinmarketcap.com";
    static final String WEB_API = "web-api.coinmarketcap.com";
    static final String S2 = "s2.coinmarketcap.com";

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).withZone(ZoneOffset.UTC);
    private static final List<String> SORTS = Arrays.asList(
            "market_cap", "price", "percent_change_1h", "percent_change_24h", "percent_change_7d");
    private static final Pattern INTERVAL = Pattern.compile("(\\d{1,4})([mhd])");
    private static final Pattern IMAGE =
            Pattern.compile("/static/img/coins/(200x200|16x16)/(\\d{1,9})\\.png");
    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;
    /** The most points a chart answer holds; a longer series is given at a wider step. */
    private static final int MAX_POINTS = 3000;
    /** Further back than a week, a chart's price moves by less than this factor. */
    private static final double MAX_LOG_CHANGE = Math.log(1000);

    /** The API keys of the Firebase stand-in's "keys" node. */
    private final Set<String> validKeys = new HashSet<>();
    private final Map<String, Double> rates = new HashMap<>();
    private final Map<String, Long> credits = new HashMap<>();
    /** The coins in rank order. */
    private final List<JsonNode> coins = new ArrayList<>();
    private final Map<Integer, JsonNode> coinsById = new HashMap<>();
    /** Calls answered, by month and key. */
    private final Map<String, Integer> used = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    Market(Path firebaseData, Path marketData) throws IOException {
        JSON.readTree(firebaseData.toFile()).path("keys").fieldNames().forEachRemaining(validKeys::add);
        JsonNode root = JSON.readTree(marketData.toFile());
        root.path("rates").fields().forEachRemaining(e -> rates.put(e.getKey(), e.getValue().asDouble()));
        root.path("credits").fields().forEachRemaining(e -> credits.put(e.getKey(), e.getValue().asLong()));
        root.path("coins").forEach(coins::add);
        coins.sort(Comparator.comparingInt(c -> c.get("rank").asInt()));
        coins.forEach(c -> coinsById.put(c.get("id").asInt(), c));
    }

    /** An HTTP answer: status, content type and body. */
    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * Answers a GET of {@code target} (path and query) on {@code host}; apiKey is the request's
     * X-CMC_PRO_API_KEY header, or null.
     */
    Answer answer(String host, String target, String apiKey) {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = params(q < 0 ? "" : target.substring(q + 1));
        try {
            if (PRO_API.equals(host)) {
                switch (path) {
                    case "/v1/cryptocurrency/listings/latest":
                        return keyed(apiKey, () -> listings(params));
                    case "/v1/cryptocurrency/quotes/latest":
                        return keyed(apiKey, () -> quotes(params));
                    case "/v1/global-metrics/quotes/latest":
                        return keyed(apiKey, () -> globalMetrics(params));
                    default:
                        break;
                }
            } else if (WEB_API.equals(host) && path.equals("/v1/cryptocurrency/quotes/historical")) {
                return historical(params);
            } else if (S2.equals(host) && path.equals("/generated/search/quick_search.json")) {
                return quickSearch();
            } else if (S2.equals(host)) {
                Matcher m = IMAGE.matcher(path);
                if (m.matches() && coinsById.containsKey(Integer.parseInt(m.group(2)))) {
                    int size = m.group(1).equals("16x16") ? 16 : 200;
                    byte[] png = images.computeIfAbsent(size + "/" + m.group(2),
                            k -> png(size, Integer.parseInt(m.group(2))));
                    return new Answer(200, "image/png", png);
                }
            }
            return notFound();
        } catch (IllegalArgumentException e) {
            // Only the messages thrown here on purpose: the app takes the first number in a quotes
            // error message for a coin id it should forget.
            return error(400, 400, e.getMessage());
        }
    }

    /** Checks the key and its monthly credit, then answers, using a credit if the answer is 200. */
    private Answer keyed(String apiKey, Supplier<Answer> call) {
        if (apiKey == null || !validKeys.contains(apiKey)) {
            return error(401, 1001, "This API Key is invalid.");
        }
        // Only one count per calendar month (UTC) and key is kept, and each 200 answer costs
        // exactly one credit; the public CoinMarketCap API also enforces per-minute and daily
        // limits and charges credits by data points returned and by extra convert currencies.
        String slot = YearMonth.now(ZoneOffset.UTC) + " " + apiKey;
        synchronized (used) {
            int count = used.getOrDefault(slot, 0);
            if (count >= credits.getOrDefault(apiKey, 0L)) {
                return error(429, 1010, "You've exceeded your API Key's monthly credit limit.");
            }
            Answer answer = call.get();
            if (answer.status == 200) {
                used.put(slot, count + 1);
            }
            return answer;
        }
    }

    private Answer listings(Map<String, String> params) {
        int start = intParam(params, "start", 1, 1, Integer.MAX_VALUE);
        int limit = intParam(params, "limit", 100, 1, 5000);
        String sort = params.getOrDefault("sort", "market_cap");
        String sortDir = params.getOrDefault("sort_dir", "desc");
        if (!SORTS.contains(sort)) {
            throw new IllegalArgumentException(invalid("sort", sort));
        }
        if (!sortDir.equals("asc") && !sortDir.equals("desc")) {
            throw new IllegalArgumentException(invalid("sort_dir", sortDir));
        }
        Map<String, Double> converts = converts(params);

        List<JsonNode> sorted = new ArrayList<>(coins);
        Comparator<JsonNode> order = Comparator.comparingDouble(
                c -> sort.equals("market_cap") ? marketCap(c) : c.get(sort).asDouble());
        sorted.sort(sortDir.equals("asc") ? order : order.reversed());
        ArrayNode data = JSON.createArrayNode();
        for (int i = start - 1; i < sorted.size() && i < (long) start - 1 + limit; i++) {
            data.add(coin(sorted.get(i), converts));
        }
        return ok(data);
    }

    private Answer quotes(Map<String, String> params) {
        String ids = params.getOrDefault("id", "").trim();
        if (ids.isEmpty()) {
            throw new IllegalArgumentException("\"id\" must not be empty");
        }
        List<JsonNode> asked = new ArrayList<>();
        for (String id : ids.split(",", -1)) {
            asked.add(coinById(id));
        }
        Map<String, Double> converts = converts(params);
        ObjectNode data = JSON.createObjectNode();
        for (JsonNode c : asked) {
            data.set(c.get("id").asText(), coin(c, converts));
        }
        return ok(data);
    }

    private Answer globalMetrics(Map<String, String> params) {
        Map<String, Double> converts = converts(params);
        double cap = 0;
        double volume = 0;
        double btcCap = 0;
        for (JsonNode c : coins) {
            cap += marketCap(c);
            volume += c.get("volume_24h").asDouble();
            if (c.get("symbol").asText().equals("BTC")) {
                btcCap = marketCap(c);
            }
        }
        // Only btc_dominance and two totals per currency are given, summed over the coins of the
        // data file; the public global-metrics answer has many more fields, such as eth_dominance
        // and active_cryptocurrencies.
        ObjectNode data = JSON.createObjectNode();
        data.put("btc_dominance", cap > 0 ? btcCap / cap * 100 : 0);
        ObjectNode quote = data.putObject("quote");
        for (Map.Entry<String, Double> e : converts.entrySet()) {
            quote.putObject(e.getKey())
                    .put("total_market_cap", cap * e.getValue())
                    .put("total_volume_24h", volume * e.getValue());
        }
        return ok(data);
    }

    /**
     * A price series from time_start to time_end (epoch ms, no later than now) at the interval asked,
     * at whole multiples of it: {"data":{"&lt;time&gt;":{"&lt;CODE&gt;":[price, volume_24h, market_cap]}}}.
     */
    private Answer historical(Map<String, String> params) {
        JsonNode c = coinById(params.getOrDefault("id", ""));
        Map<String, Double> converts = converts(params);
        String interval = params.getOrDefault("interval", "5m");
        Matcher m = INTERVAL.matcher(interval);
        long step = m.matches() ? Long.parseLong(m.group(1)) * (m.group(2).equals("m") ? 60_000L
                : m.group(2).equals("h") ? HOUR : DAY) : 0;
        if (step <= 0) {
            throw new IllegalArgumentException(invalid("interval", interval));
        }
        long now = System.currentTimeMillis();
        long end = longParam(params, "time_end", now);
        long start = longParam(params, "time_start", end - DAY);
        if (start > end) {
            throw new IllegalArgumentException("\"time_start\" must not be after \"time_end\"");
        }
        end = Math.min(end, now);
        double points = ((double) end - start) / step + 1;
        if (points > MAX_POINTS) {
            step *= (long) Math.ceil(points / MAX_POINTS);
        }
        ObjectNode data = JSON.createObjectNode();
        // The series is not recorded history: each point is the current price scaled by
        // exp(logChange) for its age, with volume scaled by the same factor and market cap taken
        // from today's circulating supply; for example, a 24h change of +10% puts the point 24
        // hours back at the current price divided by 1.1.
        for (long t = start + Math.floorMod(-start, step); t <= end; t += step) {
            double change = Math.exp(logChange(c, now - t));
            double price = c.get("price").asDouble() * change;
            ObjectNode point = data.putObject(ISO.format(Instant.ofEpochMilli(t)));
            for (Map.Entry<String, Double> e : converts.entrySet()) {
                point.putArray(e.getKey())
                        .add(price * e.getValue())
                        .add(c.get("volume_24h").asDouble() * change * e.getValue())
                        .add(price * c.get("circulating_supply").asDouble() * e.getValue());
            }
        }
        return ok(data);
    }

    /**
     * ln(price age ms ago / price now): the coin's 1h, 24h and 7d changes give the price at those
     * ages, linear in log price between them; further back the 7-day rate goes on, easing off.
     */
    private static double logChange(JsonNode c, long age) {
        long[] ages = {0, HOUR, DAY, WEEK};
        double[] logs = {0, back(c, "percent_change_1h"), back(c, "percent_change_24h"),
                back(c, "percent_change_7d")};
        if (age <= 0) {
            return 0;
        }
        for (int i = 1; i < ages.length; i++) {
            if (age <= ages[i]) {
                double f = (double) (age - ages[i - 1]) / (ages[i] - ages[i - 1]);
                return logs[i - 1] + f * (logs[i] - logs[i - 1]);
            }
        }
        // beyond a week the 7-day rate goes on, eased (tanh) so the price stays finite and positive
        double further = logs[3] * (age - WEEK) / WEEK;
        return logs[3] + MAX_LOG_CHANGE * Math.tanh(further / MAX_LOG_CHANGE);
    }

    /** ln(old price / price now) for a percent change up to now. */
    private static double back(JsonNode c, String change) {
        return -Math.log(Math.max(0.01, 1 + c.get(change).asDouble() / 100));
    }

    private Answer quickSearch() {
        ArrayNode all = JSON.createArrayNode();
        for (JsonNode c : coins) {
            all.addObject()
                    .put("id", c.get("id").asInt())
                    .put("name", c.get("name").asText())
                    .put("symbol", c.get("symbol").asText())
                    .put("slug", c.get("slug").asText())
                    .put("rank", c.get("rank").asInt());
        }
        return json(200, all);
    }

    /** The coin object of the pro API, with a quote in each convert currency. */
    private static ObjectNode coin(JsonNode c, Map<String, Double> converts) {
        // The coin object holds only these fields and, per currency, these six quote values; the
        // public API's coin also carries fields such as num_market_pairs, tags, platform,
        // date_added and last_updated, which are absent here.
        ObjectNode coin = JSON.createObjectNode()
                .put("id", c.get("id").asInt())
                .put("name", c.get("name").asText())
                .put("symbol", c.get("symbol").asText())
                .put("slug", c.get("slug").asText())
                .put("cmc_rank", c.get("rank").asInt())
                .put("circulating_supply", c.get("circulating_supply").asDouble());
        JsonNode max = c.get("max_supply");
        if (max == null || max.isNull()) {
            coin.putNull("max_supply");
        } else {
            coin.put("max_supply", max.asDouble());
        }
        ObjectNode quote = coin.putObject("quote");
        for (Map.Entry<String, Double> e : converts.entrySet()) {
            double rate = e.getValue();
            quote.putObject(e.getKey())
                    .put("price", c.get("price").asDouble() * rate)
                    .put("volume_24h", c.get("volume_24h").asDouble() * rate)
                    .put("market_cap", marketCap(c) * rate)
                    .put("percent_change_1h", c.get("percent_change_1h").asDouble())
                    .put("percent_change_24h", c.get("percent_change_24h").asDouble())
                    .put("percent_change_7d", c.get("percent_change_7d").asDouble());
        }
        return coin;
    }

    private static double marketCap(JsonNode c) {
        return c.get("price").asDouble() * c.get("circulating_supply").asDouble();
    }

    /** The coin of an id parameter; only an unknown whole number is named in the message. */
    private JsonNode coinById(String id) {
        String trimmed = id.trim();
        if (!trimmed.matches("\\d{1,9}")) {
            throw new IllegalArgumentException("Invalid value for \"id\": ids must be whole numbers");
        }
        int number = Integer.parseInt(trimmed);
        JsonNode c = coinsById.get(number);
        if (c == null) {
            throw new IllegalArgumentException("Invalid value for \"id\": \"" + number + "\"");
        }
        return c;
    }

    /** The convert codes asked (a comma list, default USD), each with its rate, keyed as sent. */
    private Map<String, Double> converts(Map<String, String> params) {
        Map<String, Double> converts = new LinkedHashMap<>();
        for (String code : params.getOrDefault("convert", "USD").split(",", -1)) {
            Double rate = rates.get(code.trim().toUpperCase(Locale.ROOT));
            if (rate == null) {
                throw new IllegalArgumentException(invalid("convert", code));
            }
            converts.put(code.trim(), rate);
        }
        return converts;
    }

    private static int intParam(Map<String, String> params, String name, int dflt, int min, int max) {
        long value = longParam(params, name, dflt);
        if (value < min || value > max) {
            throw new IllegalArgumentException(invalid(name, params.get(name)));
        }
        return (int) value;
    }

    private static long longParam(Map<String, String> params, String name, long dflt) {
        String value = params.get(name);
        if (value == null) {
            return dflt;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(invalid(name, value));
        }
    }

    /** An error message that quotes the value only when it holds no digits. */
    private static String invalid(String name, String value) {
        return "Invalid value for \"" + name + "\""
                + (value.matches(".*\\d.*") ? "" : ": \"" + value + "\"");
    }

    /** The query's parameters, decoded; the first of a repeated name counts. */
    private static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                params.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                // a malformed escape: the pair is left out
            }
        }
        return params;
    }

    private static Answer ok(JsonNode data) {
        ObjectNode root = JSON.createObjectNode();
        root.set("status", status(0, null));
        root.set("data", data);
        return json(200, root);
    }

    static Answer notFound() {
        return error(404, 404, "Not found");
    }

    private static Answer error(int httpStatus, int code, String message) {
        ObjectNode root = JSON.createObjectNode();
        root.set("status", status(code, message));
        return json(httpStatus, root);
    }

    /**
     * The status holds only timestamp, error_code and error_message, whereas the public API's
     * status also reports elapsed and credit_count.
     */
    private static ObjectNode status(int code, String message) {
        return JSON.createObjectNode()
                .put("timestamp", ISO.format(Instant.now()))
                .put("error_code", code)
                .put("error_message", message);
    }

    private static Answer json(int status, JsonNode body) {
        try {
            return new Answer(status, "application/json; charset=utf-8", JSON.writeValueAsBytes(body));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A size × size PNG: a filled circle in a colour of the coin's id, on a clear ground. */
    private static byte[] png(int size, int id) {
        // The image is a drawn solid circle coloured from the id, not the coin's real logo, and
        // answer caches it in images per size and id.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(60 + (int) (id * 73L % 180), 60 + (int) (id * 151L % 180),
                60 + (int) (id * 211L % 180)));
        graphics.fillOval(0, 0, size, size);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
