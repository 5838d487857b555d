/*
 * Moves favourites from preferences into the database. Each stored old id is resolved to a
 * currency, and a Favorite is built from that currency's id, name, symbol, slug and rank and then
 * added. The preference entries are then removed. The whole pass runs only while
 * areFavoritesMigratedFromPrefsToDb reports false.
 */
package com.dorbevex.coinmarketcapp.api.tasks;

import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.Favorite;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

public class MigrateFavoritesTask {

    public static void migrate() {
        if(alreadyMigrated()) {
            return;
        }

        for(String favoriteId : DatabaseUtils.getInstance().getFavoriteIds()) {

            // Get An instance of the new currency object
            CurrencyInfo currencyInfo = DatabaseUtils.getInstance().getCurrencyByOldId(favoriteId);
            // Ids with no matching currency produce no Favorite, and since the preferences are
            // cleared afterwards they are not tried again.
            if(currencyInfo != null) {
                Favorite favorite = new Favorite(
                        currencyInfo.getId(),
                        currencyInfo.getName(),
                        currencyInfo.getSymbol(),
                        currencyInfo.getSlug(),
                        currencyInfo.getRank()
                );
                DatabaseUtils.getInstance().addFavorite(favorite);
            }
        }

        // This runs even when no id matched, which empties the preference list in every case.
        DatabaseUtils.getInstance().removeFavoritePrefs();
    }

    private static boolean alreadyMigrated() {
        return DatabaseUtils.getInstance().areFavoritesMigratedFromPrefsToDb();
    }
}
