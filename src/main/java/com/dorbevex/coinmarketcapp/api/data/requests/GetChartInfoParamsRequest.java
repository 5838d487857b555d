/*
 * Builds the historical quotes URL for one currency's chart. The conversion currency is read from
 * the database singleton once, in the constructor. The URL is fixed at that moment, so a later
 * change to the setting does not alter a request that has already been built.
 */
package com.dorbevex.coinmarketcapp.api.data.requests;

import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

import java.util.Locale;

public class GetChartInfoParamsRequest {

    private String url;

    public GetChartInfoParamsRequest(int currencyId, Interval interval, long timeStart, long timeEnd) {
        String convert = DatabaseUtils.getInstance().getConvert();

        // Times are inserted exactly as passed, so their unit must match what the endpoint
        // expects. The end time comes before the start time in the query string.
        this.url = String.format(Locale.getDefault(), "https://web-api.coinmarketcap.com/v1/cryptocurrency/quotes/historical?convert=%s&format=chart_crypto_details&id=%s&interval=%s&time_end=%s&time_start=%s",
                convert,
                currencyId,
                interval.value,
                timeEnd,
                timeStart);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each constant carries the literal token sent as the interval parameter; for example,
     * ONE_HOUR sends 1h.
     */
    public enum Interval {
        // 5mins
        // 1h
        // 1d
        FIVE_MINS("5m"), ONE_HOUR("1h"), ONE_DAY("1d");

        public final String value;

        Interval(String value) {
            this.value = value;
        }
    }
}
