/*
 * Makes sure a key is stored locally: initializeApiKey succeeds at once when the preferences
 * already hold a key. Otherwise it reads the key map from the remote database, picks the entry
 * with the smallest count and saves that entry's key. getApiKey reads the saved key, so it returns
 * null until initialization has succeeded.
 */
package com.dorbevex.coinmarketcapp._new.data.managers

import com.dorbevex.coinmarketcapp._new.domain.managers.ApiKeyManager
import com.dorbevex.coinmarketcapp._new.domain.managers.DatabaseManager
import com.dorbevex.coinmarketcapp._new.domain.managers.FirebaseDbManager
import com.dorbevex.coinmarketcapp._new.domain.result.Result
import com.dorbevex.coinmarketcapp._new.domain.result.ResultException

class ApiKeyManagerImpl(
    private val databaseManager: DatabaseManager,
    private val firebaseDbManager: FirebaseDbManager
) : ApiKeyManager {

    /** ---------------------------------------- API ---------------------------------------- */
    override fun getApiKey() = databaseManager.getApiKey()

    /** ------------------------------------ Initialize ------------------------------------- */
    override fun initializeApiKey(completion: (Result<Unit, ResultException>) -> Unit) {
        // When a key is already saved, no remote read happens, so the chosen key stays fixed once
        // stored.
        databaseManager.getApiKey()?.let { completion(Result.Success(Unit)); return }

        firebaseDbManager.getApiKeyList { result ->
            when (result) {
                is Result.Success -> { getTheLeastUsed(result.value, completion) }
                is Result.Failure -> { completion(result) }
            }
        }
    }

    // Picks the key with the lowest usage count and stores it locally
    private fun getTheLeastUsed(map: Map<String, Any>, completion: (Result<Unit, ResultException>) -> Unit) {
        var theLeastUsed: Map.Entry<String, Any>? = null
        map.entries.forEach { item ->
            if (theLeastUsed == null) { theLeastUsed = item }
            else {
                // Every value must be a Long, or the cast throws. The strict > keeps the first
                // entry met on a tie, so {a=3, b=1, c=1} picks b when iterated in that order.
                if (theLeastUsed!!.value as Long > item.value as Long) {
                    theLeastUsed = item
                }
            }
        }

        // An empty map, from a missing or empty key node, ends as a failure.
        theLeastUsed?.let {
            databaseManager.saveApiKey(it.key)
            completion(Result.Success(Unit))
        } ?: completion(Result.Failure(ResultException.FirebaseDbError))
    }
}
