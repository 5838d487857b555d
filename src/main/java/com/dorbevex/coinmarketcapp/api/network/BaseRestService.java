/*
 * Base for API services: it builds one OkHttp client with timeouts and the key interceptor, a
 * Retrofit instance on the pro API base URL with the shared Jackson settings, and the Service
 * proxy that subclasses call. execute sends a call when online and routes its outcome to a
 * ConnectionCallback, which gets onFinish once per request after onResults or onError. When the
 * error body reports an exceeded quota, the key is replaced and a clone of the call is sent again,
 * up to a fixed number of times.
 */
package com.dorbevex.coinmarketcapp.api.network;

import com.dorbevex.coinmarketcapp.api.data.ErrorApi;
import com.dorbevex.coinmarketcapp.api.data.responses.ResponseApi;
import com.dorbevex.coinmarketcapp.api.keys.ApiKeyManager;
import com.dorbevex.coinmarketcapp.api.network.interceptors.AuthInterceptor;
import com.dorbevex.coinmarketcapp.common.CrashlyticsUtils;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public abstract class BaseRestService {


    public static final String API_BASE_URL = "https://pro-api.coinmarketcap.com/v1/";
    private static final int MAX_ATTEMPTS_EXCEEDED_QUOTA = 30;
    /**
     * A copy of the shared mapper, so the Retrofit converter decodes bodies with the same
     * configuration and custom deserializers.
     */
    protected static ObjectMapper mapper = Jackson.DEFAULT_MAPPER.copy();
    /**
     * Declared before retrofit because field initializers run in order and the builder below reads
     * client.
     */
    protected OkHttpClient client = createClient();

    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .client(client)
            .addConverterFactory(JacksonConverterFactory.create(mapper))
            .build();

    protected Service service = retrofit.create(Service.class);
    /**
     * Counts quota retries across every call on this instance; it returns to zero only when it
     * reaches the limit and the error is passed on.
     */
    private int numAttemptsExceededQuota = 0;

    protected OkHttpClient createClient() {
        // Logging interceptor -> Server responses
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // HTTP Client
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        // Add the request API KEY interceptor
        httpClient.addInterceptor(new AuthInterceptor());

        client = httpClient.build();
        return client;
    }

    /**
     * Offline requests are never sent: the caller gets the offline hook and then onFinish right
     * away.
     */
    protected <ServerType> void execute(ConnectionCallback<ServerType> connectionCallback, Call<ServerType> c) {
        if (Utils.isOnline()) {
            c.enqueue(createCallback(connectionCallback));
        } else {
            connectionCallback.onNotInternetError();
            connectionCallback.onFinish();
        }
    }


    private <ServerType> Callback<ServerType> createCallback(ConnectionCallback<ServerType> connectionCallback) {
        return new Callback<ServerType>() {

            @Override
            public void onResponse(Call<ServerType> call, Response<ServerType> response) {
                ServerType apiResponse = response.body();
                // Retrofit gives a null body for unsuccessful responses, so this branch handles
                // HTTP errors.
                if (apiResponse != null) {
                    connectionCallback.onResults(apiResponse);
                } else {
                    String query = call.request().url().toString();
                    ErrorApi errorApi = createErrorApi(response);
                    // With the counter at 5, a quota error raises it to 6, logs, swaps the key and
                    // resends; at 30 the else branch runs instead.
                    if (errorApi.hasExceededQuota() && numAttemptsExceededQuota < MAX_ATTEMPTS_EXCEEDED_QUOTA) {
                        numAttemptsExceededQuota++;
                        CrashlyticsUtils.sendLogExceededApiKeyRateLimit(query, errorApi);
                        refreshApiKeyAndRetry(connectionCallback, call);
                        // The retry's own callback calls onFinish when the retried call ends.
                        return;
                    } else {
                        // Reaching exactly the limit means the retries kept ending in quota
                        // errors, so a separate log is sent and the counter restarts for later
                        // calls.
                        if (numAttemptsExceededQuota == MAX_ATTEMPTS_EXCEEDED_QUOTA) {
                            numAttemptsExceededQuota = 0; //Reset counter
                            CrashlyticsUtils.sendLogExceededApiKeyRateLimitInAllKeys();
                        } else {
                            CrashlyticsUtils.sendLogErrorApi(query, errorApi);
                        }
                        connectionCallback.onError(errorApi);
                    }
                }
                connectionCallback.onFinish();
            }

            private ErrorApi createErrorApi(Response<ServerType> response) {
                ResponseBody responseBody = response.errorBody();
                try {
                    // Expects a JSON error body with a status object; any parse failure, including
                    // a missing body or field, falls back to the HTTP code and message.
                    JSONObject json = new JSONObject(responseBody.string());
                    String errorData = json.getJSONObject("status").toString();
                    return Jackson.DEFAULT_MAPPER.readValue(errorData, ErrorApi.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return new ErrorApi(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ServerType> call, Throwable t) {
                // Network or I/O failures carry no server status, so they map to the generic
                // unknown error.
                connectionCallback.onError(new ErrorApi(ErrorApi.ERROR.ERROR_UNKNOWN));
                connectionCallback.onFinish();
            }
        };
    }

    private <ServerType> void refreshApiKeyAndRetry(ConnectionCallback<ServerType> connectionCallback, Call<ServerType> call) {
        ApiKeyManager.getInstance().refreshCurrentApiKey(new ApiKeyManager.ApiKeyManagerListener() {
            @Override
            public void onFinish() {
                // A Retrofit call runs only once, so a clone is sent; going through execute again
                // rechecks connectivity and keeps the same callback, which gets onFinish when the
                // retry ends.
                execute(connectionCallback, call.clone());
            }
        });

    }


    /**
     * Null-safe check for an error status inside a decoded body.
     */
    protected boolean hasError(ResponseApi response) {
        return response != null && response.hasError();
    }

}
