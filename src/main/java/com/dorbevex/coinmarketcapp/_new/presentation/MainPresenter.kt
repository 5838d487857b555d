/*
 * Presenter for the main screen that chains two callbacks on view creation: API key setup, then a
 * crypto detail list request to the repository. A failure at either step is passed to
 * manageErrorException. The key manager comes lazily from Koin rather than through the
 * constructor.
 */
package com.dorbevex.coinmarketcapp._new.presentation

import com.dorbevex.coinmarketcapp._new.domain.managers.ApiKeyManager
import com.dorbevex.coinmarketcapp._new.domain.repositories.CryptoRepository
import com.dorbevex.coinmarketcapp._new.domain.result.Result

import org.koin.java.KoinJavaComponent

class MainPresenter(private val repository: CryptoRepository) : BasePresenter<MainView>() {

    private val apiKeyManager: ApiKeyManager by KoinJavaComponent.inject(ApiKeyManager::class.java)

    override fun onViewCreated() {
        // The request needs the API key, so the key is initialized first.
        apiKeyManager.initializeApiKey { keyResult ->
            when (keyResult) {
                is Result.Failure -> manageErrorException(keyResult.error)
                is Result.Success -> repository.getCryptoDetailList { apiResponse ->
                    if (apiResponse is Result.Failure) {
                        // Success responses are ignored here; only failures reach the view.
                        manageErrorException(apiResponse.error)
                    }
                }
            }
        }
    }
}
