/*
 * Runs a Retrofit call synchronously and turns its outcome into a Result for a completion
 * callback. doRequest hands executeEndpoint to execute as the block. executeEndpoint runs the
 * call, manageResponse wraps a successful body, and handleFailedResponse maps the status code in
 * the JSON error body to a ResultException. Any exception thrown along the way becomes an Unknown
 * failure.
 */
package com.dorbevex.coinmarketcapp._new.data.api

import com.dorbevex.coinmarketcapp._new.data.api.model.ApiResponse
import com.dorbevex.coinmarketcapp._new.domain.result.DAILY_RATE_LIMIT_REACHED
import com.dorbevex.coinmarketcapp._new.domain.result.IP_RATE_LIMIT_REACHED
import com.dorbevex.coinmarketcapp._new.domain.result.MINUTE_RATE_LIMIT_REACHED
import com.dorbevex.coinmarketcapp._new.domain.result.MONTHLY_RATE_LIMIT_REACHED
import com.dorbevex.coinmarketcapp._new.domain.result.Result
import com.dorbevex.coinmarketcapp._new.domain.result.ResultException
import com.dorbevex.coinmarketcapp._new.domain.result.execute
import com.squareup.moshi.Moshi
import retrofit2.Call
import retrofit2.Response

class NetworkClient(private val moshi: Moshi) {

    fun <T> doRequest(endpoint: Call<T>,
                      completion: (Result<T, ResultException>) -> Unit) {
        execute(block = { executeEndpoint(endpoint) }, function = completion)
    }

    private fun <T> executeEndpoint(endpoint: Call<T>): Result<T, ResultException> {
        return try {
            // This is a blocking execute, and a Call can be executed only once, so each request
            // needs a fresh call.
            val response = endpoint.execute()
            manageResponse(response)
        } catch (e: Exception) {
            // This also catches parse errors raised in handleFailedResponse, so a malformed or
            // empty error body becomes Unknown instead of a rate-limit type.
            Result.Failure(ResultException.Unknown)
        }
    }

    private fun <T> manageResponse(response: Response<T>): Result<T, ResultException> {
        // A missing body is passed on as Unit
        val body = response.body() ?: Unit

        return when (response.isSuccessful) {
            true -> Result.Success(body as T)
            false -> handleFailedResponse(response)
        }
    }

    private fun <T> handleFailedResponse(response: Response<T>) : Result<T, ResultException> {
        val apiErrorResponse = response.errorBody()
            ?.string()
            ?.let { moshi.adapter(ApiResponse::class.java).nonNull().fromJson(it) }

        // For example, an error body whose status code equals DAILY_RATE_LIMIT_REACHED yields
        // DailyRateLimitReached, while a response with no error body yields ApiResponseNull.
        val apiErrorType = apiErrorResponse?.let {
            when (it.status.code) {
                MINUTE_RATE_LIMIT_REACHED -> ResultException.MinuteRateLimitReached
                DAILY_RATE_LIMIT_REACHED -> ResultException.DailyRateLimitReached
                MONTHLY_RATE_LIMIT_REACHED -> ResultException.MonthlyRateLimitReached
                IP_RATE_LIMIT_REACHED -> ResultException.IpRateLimitReached
                else -> ResultException.Unknown
            }
        }
            ?: ResultException.ApiResponseNull

        return Result.Failure(apiErrorType)
    }

}
