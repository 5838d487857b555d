/*
 * Base for activities: onCreate runs the superclass setup before calling the subclass's
 * configureActivity, and showFragment lets subclasses place a tagged fragment into a container.
 */
package com.dorbevex.coinmarketcapp._new.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorbevex.coinmarketcapp._new.extensions.isFragmentAlreadyAdded

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureActivity()
    }

    fun showFragment(fragment: Fragment, tag: String, containerViewId: Int = android.R.id.content) {
        // Returns early when the tag check reports the tag present, so the fragment already there
        // is kept.
        if (isFragmentAlreadyAdded(tag)) return

        supportFragmentManager
            .beginTransaction()
            .replace(containerViewId, fragment, tag)
            .commit()
    }

    abstract fun configureActivity()

}
