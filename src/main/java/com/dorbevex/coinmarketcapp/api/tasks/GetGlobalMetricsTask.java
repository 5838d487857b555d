/*
 * Fetches global market metrics at most once per calendar day, gated by a timestamp in the
 * database. The listener is notified immediately when today's data already exists, and otherwise
 * when RestService delivers a result to onResults.
 */
package com.dorbevex.coinmarketcapp.api.tasks;

import com.dorbevex.coinmarketcapp.api.data.GlobalMetricsApi;
import com.dorbevex.coinmarketcapp.api.network.ConnectionCallback;
import com.dorbevex.coinmarketcapp.api.network.RestService;
import com.dorbevex.coinmarketcapp.common.DateUtils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

import java.util.Date;

public class GetGlobalMetricsTask {

    public static void getGlobalMetrics(final GetGlobalDataTaskListener listener) {
        // The cached case completes synchronously on the caller's thread.
        if(todayHasBeenRetrieved()) {
            listener.onFinish();
            return;
        }

        RestService.getInstance().getGlobalMetrics(new ConnectionCallback<GlobalMetricsApi>() {
            @Override
            public void onResults(GlobalMetricsApi result) {
                listener.onFinish();
            }
        });
    }

    private static boolean todayHasBeenRetrieved() {
        long timestamp = DatabaseUtils.getInstance().getGlobalMetricsTimestamp();
        return DateUtils.isToday(new Date(timestamp));
    }

    public interface GetGlobalDataTaskListener {
        void onFinish();
    }
}
