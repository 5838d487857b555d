/*
 * Retrofit interface declaring the two GET calls that ApiClient uses.
 */
package com.dorbevex.coinmarketcapp._new.data.api

import com.dorbevex.coinmarketcapp._new.data.api.model.ApiResponse
import com.dorbevex.coinmarketcapp._new.data.api.model.CryptoInfoApi
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface Endpoints {

    /**
     * Because this is an absolute URL, Retrofit ignores the base URL for this call.
     */
    @GET("https://s2.coinmarketcap.com/generated/search/quick_search.json")
    @Headers("Accept: application/json")
    fun getCryptoInfoList(): Call<List<CryptoInfoApi>>

    /**
     * Relative path, resolved against the configured base URL; both query strings are sent as
     * given.
     */
    @GET("cryptocurrency/quotes/latest")
    fun getCryptoDetailList(@Query("id") idsString: String,
                            @Query("convert") symbolsString: String): Call<ApiResponse>

}
