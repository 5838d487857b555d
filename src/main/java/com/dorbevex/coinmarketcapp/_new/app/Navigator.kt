/*
 * Starts MainActivity from a context; a null context does nothing.
 */
package com.dorbevex.coinmarketcapp._new.app

import android.content.Context

class Navigator {

    fun showMainScreen(context: Context?) = context?.let {
        context.startActivity(MainActivity.getCallingIntent(context))
    }

}
