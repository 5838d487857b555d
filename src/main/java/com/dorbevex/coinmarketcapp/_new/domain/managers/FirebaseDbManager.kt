/*
 * Contract for fetching an API key list asynchronously; the callback receives either a
 * string-keyed map or a ResultException.
 */
package com.dorbevex.coinmarketcapp._new.domain.managers

import com.dorbevex.coinmarketcapp._new.domain.result.Result
import com.dorbevex.coinmarketcapp._new.domain.result.ResultException

interface FirebaseDbManager {
    fun getApiKeyList(completion: (Result<Map<String, Any>, ResultException>) -> Unit)
}
