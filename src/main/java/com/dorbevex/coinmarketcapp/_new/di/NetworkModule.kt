/*
 * Registers Koin singletons that assemble the HTTP stack. An OkHttp client with the headers
 * interceptor and 30-second timeouts feeds a Retrofit instance using Moshi, which yields the
 * Endpoints implementation used by the client classes. Koin resolves each get() by type, so the
 * order of definitions does not matter.
 */
package com.dorbevex.coinmarketcapp._new.di

import com.dorbevex.coinmarketcapp._new.data.api.ApiClient
import com.dorbevex.coinmarketcapp._new.data.api.Endpoints
import com.dorbevex.coinmarketcapp._new.data.api.HeadersInterceptor
import com.dorbevex.coinmarketcapp._new.data.api.NetworkClient
import com.dorbevex.coinmarketcapp._new.data.api.converters.UnitConverterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit requires the base URL to end with a slash, and relative endpoint paths resolve under
 * v1/.
 */
const val BASE_URL = "https://pro-api.coinmarketcap.com/v1/"

private const val LOG_INTERCEPTOR = "LogInterceptor"

private const val HEADERS_INTERCEPTOR = "HeadersInterceptor"

val networkModule = module {

    single {
        ApiClient(
            get(),
            get()
        )
    }

    single {
        NetworkClient(
            get()
        )
    }

    single {
        // Converter factories are tried in registration order, so UnitConverterFactory goes before
        // Moshi, which would otherwise claim Unit too. withNullSerialization writes null
        // properties as JSON nulls instead of omitting them.
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(get())
            .addConverterFactory(UnitConverterFactory)
            .addConverterFactory(
                MoshiConverterFactory.create(get())
                    .withNullSerialization()
            )
            .build()
            .create(Endpoints::class.java)
    }

    single {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }

    single {
        OkHttpClient.Builder().run {

            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)

            // The qualifier is required because two Interceptor definitions exist.
            addInterceptor(get<Interceptor>(named(HEADERS_INTERCEPTOR)))

            // build:
            build()
        }
    }

    single<Interceptor>(named(LOG_INTERCEPTOR)) {
        HttpLoggingInterceptor().also {
            it.level = HttpLoggingInterceptor.Level.BODY
        }
    }

    single<Interceptor>(named(HEADERS_INTERCEPTOR)) {
        HeadersInterceptor(
            get()
        )
    }
}
