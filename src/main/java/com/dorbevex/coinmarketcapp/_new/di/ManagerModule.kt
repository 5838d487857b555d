/*
 * Koin module that binds each manager interface to one lazily built instance, with constructor
 * arguments resolved by type.
 */
package com.dorbevex.coinmarketcapp._new.di

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.dorbevex.coinmarketcapp._new.data.managers.ApiKeyManagerImpl
import com.dorbevex.coinmarketcapp._new.data.managers.DatabaseManagerImpl
import com.dorbevex.coinmarketcapp._new.data.managers.FirebaseDbManagerImpl
import com.dorbevex.coinmarketcapp._new.domain.managers.ApiKeyManager
import com.dorbevex.coinmarketcapp._new.domain.managers.DatabaseManager
import com.dorbevex.coinmarketcapp._new.domain.managers.FirebaseDbManager
import com.google.firebase.database.FirebaseDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val managerModule = module {
    // Both arguments are resolved by type when first requested, so declaration order here does not
    // matter.
    single<ApiKeyManager> { ApiKeyManagerImpl(get(), get()) }
    single<DatabaseManager> { DatabaseManagerImpl(get()) }

    // Uses the application context's default preferences.
    single<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(androidContext()) }
    single<FirebaseDbManager> {
        // The manager sees only the "api_key_list" node.
        val db = FirebaseDatabase.getInstance().getReference("api_key_list")
        FirebaseDbManagerImpl(db)
    }
}
