/*
 * One quote of a coin in a single currency, filled by Jackson from the price, volume, market cap
 * and percent change keys. CurrencyApi stores these in a map keyed by currency code.
 */
package com.dorbevex.coinmarketcapp.api.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ValueInfo {

    /**
     * The code under which a quote in Bitcoin is stored in that map.
     */
    public static final String BTC_SYMBOL = "BTC";

    @JsonProperty("price")
    private double price;
    @JsonProperty("volume_24h")
    private double volume24;
    @JsonProperty("market_cap")
    private double marketCap;
    @JsonProperty("percent_change_1h")
    private double percent1h;
    @JsonProperty("percent_change_24h")
    private double percent24h;
    @JsonProperty("percent_change_7d")
    private double percent7d;

    public double getPrice() {
        return price;
    }

    public double getVolume24() {
        return volume24;
    }

    public double getMarketCap() {
        return marketCap;
    }

    public double getPercent1h() {
        return percent1h;
    }

    public double getPercent24h() {
        return percent24h;
    }

    public double getPercent7d() {
        return percent7d;
    }

}
