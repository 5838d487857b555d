/*
 * Base presenter that holds a nullable view and turns each ResultException case into a fixed
 * message for it. Messages reach the view only between attachView and detachView; otherwise the
 * null-safe call drops them. Subclasses start their work in onViewCreated.
 */
package com.dorbevex.coinmarketcapp._new.presentation

import com.dorbevex.coinmarketcapp._new.domain.result.ResultException

abstract class BasePresenter<V : BaseView> {

    var view: V? = null
        private set

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        this.view = null
    }

    abstract fun onViewCreated()

    fun manageErrorException(exception: ResultException) {
        // The when is used as an expression with no else branch, so each new ResultException case
        // needs a matching message here.
        val errorMessage = when (exception) {
            ResultException.ApiResponseNull -> "API Response is null"
            ResultException.Unknown -> "Error no identificado"
            ResultException.DailyRateLimitReached -> "Daily rate limit reached"
            ResultException.FirebaseDbError -> "Firebase DB error"
            ResultException.IpRateLimitReached -> "IP rate limit reached"
            ResultException.MinuteRateLimitReached -> "Minute rate limit reached"
            ResultException.MonthlyRateLimitReached -> "Monthly rate limit reached"
        }
        showErrorMessage(errorMessage)
    }

    private fun showErrorMessage(message: String) {
        view?.showErrorMessage(message)
    }
}
