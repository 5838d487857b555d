/*
 * Carries the same three metrics as GlobalMetricsApi, but Jackson fills them from the USD-named
 * market cap, volume and Bitcoin share keys. The setters also let code fill or adjust the values
 * directly.
 */
package com.dorbevex.coinmarketcapp.api.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GlobalMetricsApiNew {

    @JsonProperty("total_market_cap_by_available_supply_usd")
    private long totalMarketCap;
    @JsonProperty("total_volume_usd")
    private long total24hvolume;
    @JsonProperty("bitcoin_percentage_of_market_cap")
    private float btcPercentage;

    public long getTotalMarketCap() {
        return totalMarketCap;
    }

    public void setTotalMarketCap(long totalMarketCap) {
        this.totalMarketCap = totalMarketCap;
    }

    public long getTotal24hvolume() {
        return total24hvolume;
    }

    public void setTotal24hvolume(long total24hvolume) {
        this.total24hvolume = total24hvolume;
    }

    public float getBtcPercentage() {
        return btcPercentage;
    }

    public void setBtcPercentage(float btcPercentage) {
        this.btcPercentage = btcPercentage;
    }

}
