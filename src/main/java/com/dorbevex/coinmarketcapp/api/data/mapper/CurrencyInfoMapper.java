/*
 * Builds a UI currency model from a stored currency info record using only its id, name, symbol,
 * slug and rank, so the model gets no market figures; null input gives null.
 */
package com.dorbevex.coinmarketcapp.api.data.mapper;

import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

public class CurrencyInfoMapper implements Mapper<CurrencyInfo, CurrencyModel> {
    @Override
    public CurrencyModel map(CurrencyInfo currencyInfo) {
        if(currencyInfo == null){
            return null;
        }
        return new CurrencyModel(
                currencyInfo.getId(),
                currencyInfo.getName(),
                currencyInfo.getSymbol(),
                currencyInfo.getSlug(),
                currencyInfo.getRank());
    }
}
