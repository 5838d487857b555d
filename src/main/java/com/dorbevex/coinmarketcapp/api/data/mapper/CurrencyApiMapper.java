/*
 * Converts one API currency record into a UI currency model and works out its price in bitcoin
 * from the stored bitcoin price. When the record carries local value info, the market figures come
 * from it. Otherwise the record is serialized to JSON and sent as an error log through the crash
 * reporting helper, and a model with every price field set to zero is returned.
 */
package com.dorbevex.coinmarketcapp.api.data.mapper;

import com.dorbevex.coinmarketcapp.api.data.CurrencyApi;
import com.dorbevex.coinmarketcapp.api.data.ValueInfo;
import com.dorbevex.coinmarketcapp.api.network.Jackson;
import com.dorbevex.coinmarketcapp.common.CrashlyticsUtils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.fasterxml.jackson.core.JsonProcessingException;

public class CurrencyApiMapper implements Mapper<CurrencyApi, CurrencyModel> {
    @Override
    public CurrencyModel map(CurrencyApi currencyApi) {
        if(currencyApi == null){
            return null;
        }
        ValueInfo valueInfo = currencyApi.getValueInfoInLocal();

        // Read from the database singleton on every call, before the code checks whether value
        // info exists.
        double bitcoinPrice = DatabaseUtils.getInstance().getBitcoinPrice();

        // Example: a local price of 3000 with a bitcoin price of 60000 in the same currency gives
        // 0.05.
        if(valueInfo != null){
            // local price / bitcoin price (in the same currency) = price in bitcoin
            double priceInBitcoin = valueInfo.getPrice() / bitcoinPrice;
            return new CurrencyModel(
                    currencyApi.getId(),
                    currencyApi.getName(),
                    currencyApi.getSymbol(),
                    currencyApi.getSlug(),
                    currencyApi.getRank(),
                    currencyApi.getSupplyAvailable(),
                    currencyApi.getSupplyMax(),
                    priceInBitcoin,
                    valueInfo.getPrice(),
                    valueInfo.getVolume24(),
                    valueInfo.getMarketCap(),
                    valueInfo.getPercent1h(),
                    valueInfo.getPercent24h(),
                    valueInfo.getPercent7d());
        }

        // Stays "null" if serialization fails, so the error log below is still sent with a
        // placeholder for the record.
        String currencyApiJson = "null";

        try {
            currencyApiJson = Jackson.DEFAULT_MAPPER.writeValueAsString(currencyApi);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        CrashlyticsUtils.sendLogError("Value info is null. "+ currencyApiJson);
        // The seven zeros fill, in the same order as the branch above: price in bitcoin, price,
        // 24h volume, market cap, and the 1h, 24h and 7d percent changes.
        return new CurrencyModel(
                currencyApi.getId(),
                currencyApi.getName(),
                currencyApi.getSymbol(),
                currencyApi.getSlug(),
                currencyApi.getRank(),
                currencyApi.getSupplyAvailable(),
                currencyApi.getSupplyMax(),
                0, 0, 0, 0, 0, 0, 0);
    }
}
