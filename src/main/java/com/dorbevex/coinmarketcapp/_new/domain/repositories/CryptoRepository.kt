/*
 * Declares the asynchronous contract for loading crypto data: each call reports its outcome
 * through a completion callback as a Result holding either the data or a ResultException.
 */
package com.dorbevex.coinmarketcapp._new.domain.repositories

import com.dorbevex.coinmarketcapp._new.data.api.model.ApiResponse
import com.dorbevex.coinmarketcapp._new.domain.model.Crypto
import com.dorbevex.coinmarketcapp._new.domain.result.Result
import com.dorbevex.coinmarketcapp._new.domain.result.ResultException

interface CryptoRepository {

    fun getCryptoDetailList(
        completion: (Result<ApiResponse, ResultException>) -> Unit
    )

    fun getAllCryptoInfoList(
        completion: (Result<List<Crypto>, ResultException>) -> Unit
    )
}
