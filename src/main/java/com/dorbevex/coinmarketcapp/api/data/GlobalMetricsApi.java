/*
 * Mutable holder for total market cap, 24-hour volume and Bitcoin's share; with no JSON
 * annotations, its values come only through the setters.
 */
package com.dorbevex.coinmarketcapp.api.data;

public class GlobalMetricsApi {

    private long totalMarketCap;
    private long total24hvolume;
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
