/*
 * Turns a list of API currency records into UI currency models by passing each element to a shared
 * list mapper built around the single-record API mapper.
 */
package com.dorbevex.coinmarketcapp.api.data.mapper;

import com.dorbevex.coinmarketcapp.api.data.CurrencyApi;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import java.util.List;

public class CurrencyApiListMapper implements Mapper<List<CurrencyApi>, List<CurrencyModel>> {

    private static final ListMapper<CurrencyApi, CurrencyModel> LIST_API_MAPPER = new ListMapper<>(new CurrencyApiMapper());

    @Override
    public List<CurrencyModel> map(List<CurrencyApi> currencyApiList) {
        // A null list gives null, not an empty list.
        if(currencyApiList == null){
            return null;
        }return LIST_API_MAPPER.map(currencyApiList);
    }
}
