/*
 * Makes sure an API key is stored locally before requests start, and replaces it when its quota
 * runs out. initializeApiKey answers at once when the local database already holds a key;
 * otherwise it waits for FirebaseDbManager to draw one from the remote list. refreshCurrentApiKey
 * first flags the current key as unavailable remotely, then draws again. Listeners are told only
 * after the draw has finished.
 */
package com.dorbevex.coinmarketcapp.api.keys;

import com.dorbevex.coinmarketcapp.domain.ApiKey;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

public class ApiKeyManager {

    private static ApiKeyManager instance = null;

    public static ApiKeyManager getInstance() {
        if (instance == null) {
            instance = new ApiKeyManager();
        }
        return instance;
    }

    public void initializeApiKey(ApiKeyManagerListener listener) {
        if (isThereApiKeyInLocalDb()) {
            listener.onFinish();
        } else {
            getApiKeyList(listener);
        }

    }

    private boolean isThereApiKeyInLocalDb() {
        return getApiKey() != null;
    }

    /**
     * Returns the stored key's text form, or null when none is stored; isThereApiKeyInLocalDb
     * relies on that null.
     */
    public String getApiKey() {
        ApiKey apiKey = DatabaseUtils.getInstance().getCurrentApiKey();
        if (apiKey != null) {
            return apiKey.toString();
        }
        return null;
    }

    public void refreshCurrentApiKey(ApiKeyManagerListener listener) {
        FirebaseDbManager.getInstance().markApiKeyAsExceeded();
        getApiKeyList(listener);
    }

    private void getApiKeyList(ApiKeyManagerListener listener) {
        FirebaseDbManager.getInstance().getApiKeyList(new FirebaseDbManager.RetrieveDataListener() {
            @Override
            public void onDataRetrieved() {
                listener.onFinish();
            }
        });
    }


    public interface ApiKeyManagerListener {
        void onFinish();
    }


}
