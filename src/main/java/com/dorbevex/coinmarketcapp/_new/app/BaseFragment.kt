/*
 * Gives fragments a view bound to a presenter for exactly as long as the fragment's view exists.
 * onViewCreated attaches the fragment as the presenter's view, then runs the subclass's
 * configureView, then tells the presenter the view is ready; onDestroyView detaches the presenter
 * before the view is torn down. Subclasses supply the layout, the presenter and the widget setup.
 */
package com.dorbevex.coinmarketcapp._new.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorbevex.coinmarketcapp._new.presentation.BasePresenter
import com.dorbevex.coinmarketcapp._new.presentation.BaseView

/**
 * Inflates getLayoutId() and attaches itself to its presenter while its view exists; error
 * messages are shown as toasts.
 */
abstract class BaseFragment<P : BasePresenter<V>, V : BaseView> : Fragment(), BaseView {

    abstract fun getLayoutId(): Int

    abstract fun getPresenter(): P

    abstract fun configureView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        getPresenter().attachView(this as V)
        configureView()
        // This comes last, so the presenter finds itself attached and the widgets already
        // configured.
        getPresenter().onViewCreated()
    }

    override fun onDestroyView() {
        getPresenter().detachView()
        super.onDestroyView()
    }

    override fun showErrorMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
