/*
 * Activity helpers: one checks for a fragment already added under a tag, the other hides the soft
 * keyboard.
 */
package com.dorbevex.coinmarketcapp._new.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.isFragmentAlreadyAdded(tag: String): Boolean =
    supportFragmentManager.findFragmentByTag(tag) != null

fun Activity.hideKeyboard() {
    // The safe cast leaves the manager null if the service is unavailable, so nothing is hidden.
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
}
