/*
 * Stores one currencies request and its response in Realm as Jackson JSON text, keyed by the
 * request's JSON, with the creation time in epoch milliseconds. The constructor serializes both
 * values, and the getters parse the stored text again on each call. isValidCache compares
 * DateUtils.minutesFromNow of the timestamp with a 15-minute limit. mapToString makes the same
 * JSON as the key, so a caller can find an entry for a request and check it before using its
 * response.
 */
package com.dorbevex.coinmarketcapp.domain.cache;

import com.dorbevex.coinmarketcapp.api.data.CurrencyApi;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;
import com.dorbevex.coinmarketcapp.api.network.Jackson;
import com.dorbevex.coinmarketcapp.common.DateUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

public class GetCurrenciesCache extends RealmObject{

    /**
     * Freshness limit in minutes for isValidCache.
     */
    private static final int CACHE_IN_MINS = 15;

    @PrimaryKey
    private String requestJson;
    private String responseJson;
    private long timestamp;

    public GetCurrenciesCache() {}

    public GetCurrenciesCache(GetCurrenciesRequest request, List<CurrencyApi> response) {
        try {
            this.requestJson = Jackson.DEFAULT_MAPPER.writeValueAsString(request);
            this.responseJson = Jackson.DEFAULT_MAPPER.writeValueAsString(response);
            this.timestamp = new Date().getTime();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GetCurrenciesRequest getRequest() {
        try {
            return Jackson.DEFAULT_MAPPER.readValue(requestJson, new TypeReference<GetCurrenciesRequest>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the stored text does not parse, so callers must check.
        return null;
    }

    public List<CurrencyApi> getResponse() {
        try {
            return Jackson.DEFAULT_MAPPER.readValue(responseJson, new TypeReference<List<CurrencyApi>>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isValidCache() {
        return DateUtils.minutesFromNow(timestamp) < CACHE_IN_MINS;
    }

    public static String mapToString(GetCurrenciesRequest request) {
        try {
            return Jackson.DEFAULT_MAPPER.writeValueAsString(request);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
