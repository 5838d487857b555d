/*
 * Copies total market cap, 24h volume and bitcoin percentage from the API global metrics into the
 * domain object, in that constructor order; null input gives null.
 */
package com.dorbevex.coinmarketcapp.api.data.mapper;

import com.dorbevex.coinmarketcapp.api.data.GlobalMetricsApi;
import com.dorbevex.coinmarketcapp.domain.GlobalMetrics;

public class GlobalMetricsMapper implements Mapper<GlobalMetricsApi, GlobalMetrics> {
    @Override
    public GlobalMetrics map(GlobalMetricsApi globalMetricsApi) {

        if(globalMetricsApi == null){
            return null;
        }
        return new GlobalMetrics(
                globalMetricsApi.getTotalMarketCap(),
                globalMetricsApi.getTotal24hvolume(),
                globalMetricsApi.getBtcPercentage());
    }
}
