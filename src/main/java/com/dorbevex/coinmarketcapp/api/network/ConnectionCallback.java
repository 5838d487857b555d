/*
 * Receives one request's outcome: onResults, onError (logs by default), onNotInternetError (shows
 * a toast) and finally onFinish, empty unless overridden.
 */
package com.dorbevex.coinmarketcapp.api.network;

import android.util.Log;

import com.dorbevex.coinmarketcapp.api.data.ErrorApi;
import com.dorbevex.coinmarketcapp.common.Utils;

public abstract class ConnectionCallback<ServerType> {

    public abstract void onResults(ServerType results);

    /**
     * @param errorApi Error received, may be null
     */
    public void onError(ErrorApi errorApi) {
        Log.e(RestService.TAG, errorApi != null ? errorApi.toString() : "Error not managed");
    }

    public void onNotInternetError(){
        Utils.showToastOffline();
    }

    protected void onFinish() {
    }
}
