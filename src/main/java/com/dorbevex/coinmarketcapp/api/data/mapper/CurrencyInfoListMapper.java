/*
 * Turns a list of stored currency info records into UI currency models by passing each element to
 * a shared list mapper built around the single-record info mapper.
 */
package com.dorbevex.coinmarketcapp.api.data.mapper;

import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import java.util.List;

public class CurrencyInfoListMapper implements Mapper<List<CurrencyInfo>, List<CurrencyModel>> {

    private static final ListMapper<CurrencyInfo, CurrencyModel> LIST_API_MAPPER = new ListMapper<>(new CurrencyInfoMapper());

    @Override
    public List<CurrencyModel> map(List<CurrencyInfo> infoList) {
        // A null list gives null, not an empty list.
        if(infoList == null){
            return null;
        }
        return LIST_API_MAPPER.map(infoList);
    }
}
