/*
 * Maps numeric error codes onto a closed set of singleton exceptions that Result failures carry.
 */
package com.dorbevex.coinmarketcapp._new.domain.result

const val DAILY_RATE_LIMIT_REACHED = 1009
const val MONTHLY_RATE_LIMIT_REACHED = 1010
const val IP_RATE_LIMIT_REACHED = 1011
const val MINUTE_RATE_LIMIT_REACHED = 1008

const val HTTP_STATUS_TOO_MANY_REQUESTS = 429

/**
 * Each subclass is an object, so a failure can be matched with when or compared by identity.
 */
sealed class ResultException : Exception() {
    object ApiResponseNull: ResultException()
    object MinuteRateLimitReached: ResultException()
    object DailyRateLimitReached: ResultException()
    object MonthlyRateLimitReached: ResultException()
    object IpRateLimitReached: ResultException()
    object FirebaseDbError: ResultException()
    object Unknown: ResultException()
    companion object {
        /**
         * Lets callers write ResultException(code): 1008 gives MinuteRateLimitReached, while any
         * unlisted code, 429 included, gives Unknown; ApiResponseNull and FirebaseDbError are
         * never returned here.
         */
        operator fun invoke(code: Int) : ResultException {
            return when (code) {
                MINUTE_RATE_LIMIT_REACHED -> MinuteRateLimitReached
                DAILY_RATE_LIMIT_REACHED -> DailyRateLimitReached
                MONTHLY_RATE_LIMIT_REACHED -> MonthlyRateLimitReached
                IP_RATE_LIMIT_REACHED -> IpRateLimitReached
                else -> Unknown
            }
        }
    }
}
