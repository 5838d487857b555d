package com.dorbevex.coinmarketcapp._new.data.api.model

import com.squareup.moshi.Json

/**
 * An answer of the pro API: its status, and its data as parsed JSON (maps and lists).
 */
data class ApiResponse(
    val status: Status,
    val data: Any? = null
) {
    data class Status(
        @Json(name = "error_code") val code: Int
    )
}
