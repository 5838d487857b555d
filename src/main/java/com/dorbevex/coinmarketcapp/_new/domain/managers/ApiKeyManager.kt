/*
 * Contract for reading a possibly null API key and initializing it, reporting success or a
 * ResultException to a callback.
 */
package com.dorbevex.coinmarketcapp._new.domain.managers

import com.dorbevex.coinmarketcapp._new.domain.result.Result
import com.dorbevex.coinmarketcapp._new.domain.result.ResultException

interface ApiKeyManager {
    fun getApiKey(): String?
    fun initializeApiKey(completion: (Result<Unit, ResultException>) -> Unit)
}
