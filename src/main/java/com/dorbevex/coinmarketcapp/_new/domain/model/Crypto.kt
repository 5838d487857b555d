/*
 * Value type for one cryptocurrency's identity, rank and market figures, with data class equality
 * over all fields.
 */
package com.dorbevex.coinmarketcapp._new.domain.model

/**
 * Every market field defaults to null, so only id, name, symbol, rank and slug are required.
 */
data class Crypto (
    val id: Int,
    val name: String,
    val symbol: String,
    val rank: Int,
    val slug: String,
    val supplyMax: Double? = null,
    val supplyAvailable: Double? = null,
    val price: Double? = null,
    val vol24h: Double? = null,
    val marketCap: Double? = null,
    val percent1h: Double? = null,
    val percent24h: Double? = null,
    val percent7d: Double? = null,
    val lastUpdate: Double? = null
)
