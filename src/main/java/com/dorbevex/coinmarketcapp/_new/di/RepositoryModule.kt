/*
 * Koin module that binds CryptoRepository to its implementation for injection.
 */
package com.dorbevex.coinmarketcapp._new.di

import com.dorbevex.coinmarketcapp._new.data.api.ApiClient
import com.dorbevex.coinmarketcapp._new.data.repositories.CryptoRepositoryImpl
import com.dorbevex.coinmarketcapp._new.domain.repositories.CryptoRepository
import org.koin.dsl.module

val repositoryModule = module {
    // single keeps one shared instance; get throws at creation if no ApiClient definition is
    // loaded.
    single<CryptoRepository> { CryptoRepositoryImpl(get<ApiClient>()) }
}
