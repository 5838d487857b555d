/*
 * Fetches the full currency list at most once per calendar day, gated by a timestamp stored in the
 * database. The listener's onFinish fires either at once when today's data is already present, or
 * when the RestService call reaches its onFinish.
 */
package com.dorbevex.coinmarketcapp.api.tasks;

import com.dorbevex.coinmarketcapp.api.network.ConnectionCallback;
import com.dorbevex.coinmarketcapp.api.network.RestService;
import com.dorbevex.coinmarketcapp.common.DateUtils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

import java.util.Date;

public class GetAllCurrenciesInfoTask {

    public static void getAllCurrenciesInfo(final GetAllCurrenciesListener listener) {
        // In the cached case the listener runs synchronously on the caller's thread, before any
        // network work.
        if(todayHasBeenRetrieved()) {
            listener.onFinish();
            return;
        }

        RestService.getInstance().getAllCurrenciesInfo(new ConnectionCallback() {

            // The listener is told only of completion, through onFinish; onResults is left empty,
            // so no data is passed on.
            @Override
            protected void onFinish() {
                listener.onFinish();
            }

            @Override
            public void onResults(Object results) { }
        });
    }

    private static boolean todayHasBeenRetrieved() {
        long allCurrenciesInfoTimestamp = DatabaseUtils.getInstance().getAllCurrenciesInfoTimestamp();
        return DateUtils.isToday(new Date(allCurrenciesInfoTimestamp));
    }

    public interface GetAllCurrenciesListener {
        void onFinish();
    }
}
