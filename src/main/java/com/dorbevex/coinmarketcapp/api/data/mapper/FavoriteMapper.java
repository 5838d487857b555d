/*
 * Builds a UI currency model from a favorite using only its id, name, symbol, slug and rank, so no
 * market figures are set; a null favorite gives null.
 */
package com.dorbevex.coinmarketcapp.api.data.mapper;

import com.dorbevex.coinmarketcapp.domain.Favorite;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

public class FavoriteMapper implements Mapper<Favorite, CurrencyModel> {
    @Override
    public CurrencyModel map(Favorite favorite) {
        if(favorite == null){
            return null;
        }
        return new CurrencyModel(
                favorite.getId(),
                favorite.getName(),
                favorite.getSymbol(),
                favorite.getSlug(),
                favorite.getRank());
    }
}
