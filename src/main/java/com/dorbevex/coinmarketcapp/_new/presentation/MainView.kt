/*
 * Main screen view contract, adding nothing beyond BaseView's error display.
 */
package com.dorbevex.coinmarketcapp._new.presentation

interface MainView : BaseView
