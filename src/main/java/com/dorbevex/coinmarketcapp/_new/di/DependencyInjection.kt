/*
 * Starts Koin with the app context and four modules, and offers a class-based lookup of registered
 * instances.
 */
package com.dorbevex.coinmarketcapp._new.di

import com.dorbevex.coinmarketcapp.MyApp

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.core.context.startKoin
import org.koin.java.KoinJavaComponent

/**
 * Must run once before any getInstance call, because startKoin throws if Koin is already started.
 */
fun initialize(myApp: MyApp) {
    startKoin {
        androidLogger(Level.ERROR)
        androidContext(myApp)
        modules(getAllModules())
    }
}

fun <T : Any> getInstance(clazz: Class<T>): T {
    // Reading .value resolves at once, so a type with no definition throws here.
    return KoinJavaComponent.inject<T>(clazz).value
}

private fun getAllModules(): List<Module> =
    listOf(
        managerModule,
        networkModule,
        presentationModule,
        repositoryModule
    )
