/*
 * Models an outcome as either a Success value or a Failure exception, with fold helpers that
 * branch on the case. execute evaluates a block on a background dispatcher, then passes the
 * resulting Result to the callback on the main dispatcher, so callers build Results inside the
 * block and read them through fold.
 */
package com.dorbevex.coinmarketcapp._new.domain.result

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

sealed class Result<out V, out E : Exception> {

    /**
     * Builds a new Success from the argument; the receiver is not used.
     */
    fun <V> success(value: V): Success<V> {
        return Success(value)
    }

    fun <E : Exception> failure(error: E): Failure<E> {
        return Failure(error)
    }

    fun <X> fold(
        success: (value: V) -> X,
        failure: (error: E) -> X,
    ) : X {
        return when(this) {
            is Success -> success(this.value)
            is Failure -> failure(this.error)
        }
    }

    fun <X> fold(
        success: () -> X,
        failure: (error: E) -> X,
    ) : X {
        return when(this) {
            is Success -> success()
            is Failure -> failure(this.error)
        }
    }

    fun <X> fold(
        success: (value: V) -> X,
        failure: () -> X
    ) : X {
        return when(this) {
            is Success -> success(this.value)
            is Failure -> failure()
        }
    }

    fun <X> fold(
        success: () -> X,
        failure: () -> X
    ) : X {
        return when(this) {
            is Success -> success()
            is Failure -> failure()
        }
    }

    /**
     * Runs the lambda only on Success; a Failure yields null, and so does a lambda that itself
     * returns null.
     */
    fun <X> success(
        success: (value: V) -> X
    ) : X ? {
        return when(this) {
            is Success -> success(this.value)
            is Failure -> null
        }
    }

    fun <X> failure(
        failure: (error: E) -> X
    ) : X ? {
        return when(this) {
            is Success -> null
            is Failure -> failure(this.error)
        }
    }

    /**
     * Using Nothing for the unused type parameter, together with covariance, lets a Success or a
     * Failure stand for any Result type.
     */
    data class Success<out V>(val value: V) : Result<V, Nothing>()
    data class Failure<out E: Exception>(val error: E) : Result<Nothing, E>()
}

fun <T> execute(
    block: () -> Result<T, ResultException>,
    function: ((Result<T, ResultException>) -> Unit)?,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) {
    CoroutineScope(Job()).launch(Dispatchers.Main) { //para actualizar UI
        // withContext suspends the Main coroutine while the block runs on the given dispatcher, so
        // the callback below receives the finished result.
        val result: Result<T, ResultException> = withContext(coroutineContext + dispatcher) { block() }
        function?.invoke(result)
    }
}
