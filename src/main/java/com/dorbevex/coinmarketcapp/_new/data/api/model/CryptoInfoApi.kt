package com.dorbevex.coinmarketcapp._new.data.api.model

/**
 * One coin of the coin index (quick_search.json).
 */
data class CryptoInfoApi(
    val id: Int,
    val name: String,
    val symbol: String,
    val rank: Int,
    val slug: String
)
