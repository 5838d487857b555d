/*
 * Contract every presenter view fulfils: displaying an error message string.
 */
package com.dorbevex.coinmarketcapp._new.presentation

interface BaseView {

    fun showErrorMessage(message: String)
}
