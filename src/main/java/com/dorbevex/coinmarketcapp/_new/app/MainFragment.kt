/*
 * Fragment for the main screen that gives its base class the main layout id and a presenter from
 * Koin, and adds no view setup of its own.
 */
package com.dorbevex.coinmarketcapp._new.app

import com.dorbevex.coinmarketcapp.R
import com.dorbevex.coinmarketcapp._new.presentation.MainPresenter
import com.dorbevex.coinmarketcapp._new.presentation.MainView
import org.koin.android.ext.android.inject

class MainFragment : BaseFragment<MainPresenter, MainView>(), MainView {

    private val layoutId = R.layout.fragment_main
    /**
     * Koin's inject is lazy, so the presenter is resolved on first access.
     */
    private val mainPresenter: MainPresenter by inject()

    override fun getLayoutId(): Int = layoutId

    override fun getPresenter(): MainPresenter = mainPresenter

    override fun configureView() {

    }

    companion object {
        /**
         * Simple class name, which MainActivity passes as the fragment transaction tag.
         */
        val TAG: String = MainFragment::class.java.simpleName

        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }

}
