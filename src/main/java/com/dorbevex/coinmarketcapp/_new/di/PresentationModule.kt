/*
 * Binds MainPresenter as a factory, so every injection gets a new instance.
 */
package com.dorbevex.coinmarketcapp._new.di

import com.dorbevex.coinmarketcapp._new.presentation.MainPresenter
import org.koin.dsl.module

val presentationModule = module {

    factory {
        MainPresenter(
            get()
        )
    }
}
