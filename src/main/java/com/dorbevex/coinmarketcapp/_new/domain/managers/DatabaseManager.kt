/*
 * Contract for saving an API key and reading it back, possibly as null.
 */
package com.dorbevex.coinmarketcapp._new.domain.managers

interface DatabaseManager {
    fun getApiKey(): String?
    fun saveApiKey(apiKey: String)
}
