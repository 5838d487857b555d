/*
 * OkHttp interceptor that adds the API key header only to requests under the pro API v1 prefix,
 * and passes every request on through the chain.
 */
package com.dorbevex.coinmarketcapp._new.data.api

import com.dorbevex.coinmarketcapp._new.domain.managers.ApiKeyManager
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor(private val apiKeyManager: ApiKeyManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        if (isApiRequest(chain)) {
            // A null key leaves the request without the header instead of failing it.
            apiKeyManager.getApiKey()?.let { requestBuilder.header("X-CMC_PRO_API_KEY", it) }
        }

        return chain.proceed(requestBuilder.build())
    }

    private fun isApiRequest(chain: Interceptor.Chain): Boolean {
        return chain.request().url.toString().startsWith("https://pro-api.coinmarketcap.com/v1/")
    }

}
