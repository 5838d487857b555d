/*
 * Stores the API key as a single string in SharedPreferences.
 */
package com.dorbevex.coinmarketcapp._new.data.managers

import android.content.SharedPreferences

import com.dorbevex.coinmarketcapp._new.domain.managers.DatabaseManager

private const val PREFERENCES_API_KEY = "PREFERENCES_API_KEY"

class DatabaseManagerImpl(
    private val sharedPreferences: SharedPreferences
) : DatabaseManager {

    /**
     * apply() writes to disk in the background, but a getApiKey right after it already sees the
     * new value.
     */
    override fun saveApiKey(apiKey: String) =
        sharedPreferences
            .edit()
            .putString(PREFERENCES_API_KEY, apiKey)
            .apply()

    /**
     * Returns null if no key was ever saved.
     */
    override fun getApiKey() = sharedPreferences.getString(PREFERENCES_API_KEY, null)

}
