/*
 * An OkHttp interceptor that adds the API key header to requests whose URL begins with the API
 * base URL and passes every other request on unchanged. The key is read from ApiKeyManager on each
 * request, so a changed key applies from the next call.
 */
package com.dorbevex.coinmarketcapp.api.network.interceptors;

import com.dorbevex.coinmarketcapp.api.keys.ApiKeyManager;
import com.dorbevex.coinmarketcapp.api.network.BaseRestService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if(isApiRequest(chain)) {
            String apiKey = ApiKeyManager.getInstance().getApiKey();
            // With no key, the request still goes out, just without the header.
            if(apiKey != null) {
                builder.header("X-CMC_PRO_API_KEY", apiKey);
            }
        }

        return chain.proceed(builder.build());
    }

    private boolean isApiRequest(Chain chain) {
        // A plain string prefix test on the full URL, query included.
        return chain.request().url().toString().startsWith(BaseRestService.API_BASE_URL);
    }
}
