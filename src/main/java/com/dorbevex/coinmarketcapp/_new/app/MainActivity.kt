/*
 * Activity that, once configured, shows MainFragment under its tag in the default content
 * container; its companion builds the explicit intent that starts it.
 */
package com.dorbevex.coinmarketcapp._new.app

import android.content.Context
import android.content.Intent

class MainActivity : BaseActivity() {

    override fun configureActivity() {
        showFragment(MainFragment.newInstance(), MainFragment.TAG)
    }

    companion object {

        fun getCallingIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

    }

}
