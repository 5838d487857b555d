/*
 * Caches one currency's ValueInfo in Realm as Jackson JSON text keyed by currency id, with the
 * time it was stored in epoch milliseconds. getValueInfo parses the text on each call and returns
 * null if that fails. isValidCache compares DateUtils.minutesFromNow of the timestamp with a
 * five-minute limit.
 */
package com.dorbevex.coinmarketcapp.domain.cache;

import com.dorbevex.coinmarketcapp.api.data.ValueInfo;
import com.dorbevex.coinmarketcapp.api.network.Jackson;
import com.dorbevex.coinmarketcapp.common.DateUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class GetValueInfoCache extends RealmObject{

    private static final int CACHE_IN_MINS = 5;

    @PrimaryKey
    private int currencyId;
    private long timestamp;
    private String valueInfoJson;

    public GetValueInfoCache() {}

    public GetValueInfoCache(int currencyId, ValueInfo valueInfo) {
        // A null valueInfo leaves every field at its default: currencyId 0, no JSON and timestamp
        // 0.
        if(valueInfo == null) return;
        try {
            this.currencyId = currencyId;
            this.valueInfoJson = Jackson.DEFAULT_MAPPER.writeValueAsString(valueInfo);
            this.timestamp = new Date().getTime();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public ValueInfo getValueInfo() {
        try {
            return Jackson.DEFAULT_MAPPER.readValue(valueInfoJson, new TypeReference<ValueInfo>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isValidCache() {
        return DateUtils.minutesFromNow(timestamp) < CACHE_IN_MINS;
    }

}
