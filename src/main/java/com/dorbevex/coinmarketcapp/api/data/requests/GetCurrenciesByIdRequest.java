/*
 * Holds the currency models whose latest quotes are requested, together with the conversion
 * currency read from the database when the request is built. It also formats the models' ids as
 * one comma-separated value.
 */
package com.dorbevex.coinmarketcapp.api.data.requests;

import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetCurrenciesByIdRequest {

    private List<CurrencyModel> currencies;
    private String convert;

    public GetCurrenciesByIdRequest(List<CurrencyModel> currencies) {
        this.currencies = currencies;

        DatabaseUtils databaseUtils = DatabaseUtils.getInstance();

        convert = databaseUtils.getConvert();
    }

    public String getIds(){
        String ids = "";
        if(currencies != null && !currencies.isEmpty()){
            // Every id except the last gets a trailing comma, and the last is appended bare. For
            // ids 1, 52 and 825 the result is "1,52,825"; a null or empty list gives an empty
            // string.
            for(int i = 0; i < currencies.size() - 1; i++){
                CurrencyModel model = currencies.get(i);
                ids = String.format(Locale.US, "%s%d,", ids, model.getId());
            }
            ids += currencies.get(currencies.size() - 1).getId();
        }
        return ids;
    }

    public List<CurrencyModel> getCurrencies() {
        // A null list becomes a new empty list, so callers can iterate without checking.
        if(currencies == null){
            return new ArrayList<>();
        }
        return currencies;
    }

    public String getConvert() {
        return convert;
    }
}
