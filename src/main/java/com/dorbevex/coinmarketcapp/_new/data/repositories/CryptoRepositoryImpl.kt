/*
 * Fetches cryptocurrency data through ApiClient for the domain layer. The info list is mapped into
 * domain Crypto objects, while the detail list is passed back as the raw ApiResponse.
 */
package com.dorbevex.coinmarketcapp._new.data.repositories

import com.dorbevex.coinmarketcapp._new.data.api.ApiClient
import com.dorbevex.coinmarketcapp._new.data.api.model.ApiResponse
import com.dorbevex.coinmarketcapp._new.domain.model.Crypto
import com.dorbevex.coinmarketcapp._new.domain.repositories.CryptoRepository
import com.dorbevex.coinmarketcapp._new.domain.result.Result
import com.dorbevex.coinmarketcapp._new.domain.result.ResultException

class CryptoRepositoryImpl(
    private val apiClient: ApiClient
) : CryptoRepository {

    override fun getAllCryptoInfoList(completion: (Result<List<Crypto>, ResultException>) -> Unit) {
        // Only id, name, symbol, rank and slug of each API item are kept in the domain Crypto.
        // A failure is passed on unchanged.
        apiClient.getCryptoInfoList { result ->
            when (result) {
                is Result.Success -> {
                    // The mapped list keeps the API's order and size, and an empty response gives
                    // an empty list.
                    val list = result.value.map { Crypto(it.id, it.name, it.symbol, it.rank, it.slug) }
                    completion(Result.Success(list))
                }
                is Result.Failure -> { completion(result) }
            }
        }
    }

    /**
     * Delegates directly, so callers get the API response type unconverted, unlike
     * getAllCryptoInfoList.
     */
    override fun getCryptoDetailList(completion: (Result<ApiResponse, ResultException>) -> Unit) =
        apiClient.getCryptoDetailList(completion)
}
