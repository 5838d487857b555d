/*
 * Turns a list of favorites into UI currency models by passing each element to a shared list
 * mapper built around the single favorite mapper.
 */
package com.dorbevex.coinmarketcapp.api.data.mapper;

import com.dorbevex.coinmarketcapp.domain.Favorite;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import java.util.List;

public class FavoriteListMapper implements Mapper<List<Favorite>, List<CurrencyModel>> {

    private static final ListMapper<Favorite, CurrencyModel> LIST_API_MAPPER = new ListMapper<>(new FavoriteMapper());

    @Override
    public List<CurrencyModel> map(List<Favorite> favoriteList) {
        // A null list gives null, not an empty list.
        if(favoriteList == null){
            return null;
        }return LIST_API_MAPPER.map(favoriteList);
    }
}
