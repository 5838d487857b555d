/*
 * Holds the currency list that the custom Jackson deserializer builds for a by-id lookup, in the
 * order the response's fields came.
 */
package com.dorbevex.coinmarketcapp.api.data.responses;

import com.dorbevex.coinmarketcapp.api.data.CurrencyApi;

import java.util.List;

public class GetCurrenciesByIdResponse {

    private List<CurrencyApi> currencies;

    public GetCurrenciesByIdResponse(List<CurrencyApi> currencies) {
        this.currencies = currencies;
    }

    public List<CurrencyApi> getCurrencies() {
        return currencies;
    }
}
