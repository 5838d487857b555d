/*
 * Each method builds a Retrofit call from Endpoints and hands it, with the caller's completion, to
 * NetworkClient.doRequest, which reports a Result.
 */
package com.dorbevex.coinmarketcapp._new.data.api

import com.dorbevex.coinmarketcapp._new.data.api.model.ApiResponse
import com.dorbevex.coinmarketcapp._new.data.api.model.CryptoInfoApi
import com.dorbevex.coinmarketcapp._new.domain.result.Result
import com.dorbevex.coinmarketcapp._new.domain.result.ResultException

class ApiClient(private val networkClient: NetworkClient,
                private val endpoints: Endpoints) {

    fun getCryptoInfoList(completion: (Result<List<CryptoInfoApi>, ResultException>) -> Unit) {
        networkClient.doRequest(endpoints.getCryptoInfoList(), completion)
    }

    fun getCryptoDetailList(completion: (Result<ApiResponse, ResultException>) -> Unit) {
        // The query values are fixed here: one id string and a comma-separated list of two convert
        // currencies.
        networkClient.doRequest(endpoints.getCryptoDetailList("1", "EUR,USD"), completion)
    }

}
