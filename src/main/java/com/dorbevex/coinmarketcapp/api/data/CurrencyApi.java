/*
 * Jackson binds each JSON coin entry's keys to these private fields through @JsonProperty, and the
 * getters expose them read-only. The quote object becomes a map from currency code to ValueInfo,
 * and getValueInfoInLocal picks one entry using the convert code that DatabaseUtils holds.
 */
package com.dorbevex.coinmarketcapp.api.data;

import com.dorbevex.coinmarketcapp.common.CrashlyticsUtils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class CurrencyApi {

    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("symbol")
    private String symbol;
    @JsonProperty("slug")
    private String slug;
    @JsonProperty("cmc_rank")
    private int rank;
    @JsonProperty("circulating_supply")
    private double supplyAvailable;
    @JsonProperty("max_supply")
    private double supplyMax;
    @JsonProperty("quote")
    private Map<String, ValueInfo> valueInfo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSlug() {
        return slug;
    }

    public int getRank() {
        return rank;
    }

    public double getSupplyAvailable() {
        return supplyAvailable;
    }

    public double getSupplyMax() {
        return supplyMax;
    }

    //Returns data info based on the currently set Convert parameter
    public ValueInfo getValueInfoInLocal() {
        String localCurrency = DatabaseUtils.getInstance().getConvert();

        //Check that valueinfo object that comes from the API is not null to avoid crashes
        if(valueInfo != null) {
            // Returns null without logging when the map lacks the key; for example, with convert
            // "EUR" and only a "USD" quote, callers get null.
            return valueInfo.get(localCurrency);
        } else {
            // Reports the missing quote and falls through to null, so every caller must check the
            // result.
            CrashlyticsUtils.sendLogError(String.format("Currency %s has null value info in %s", name, localCurrency));
            return null;
        }
    }

}
