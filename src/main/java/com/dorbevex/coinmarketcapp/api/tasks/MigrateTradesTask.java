/*
 * Turns old wallet trades into Trade records that carry the new currency id along with the amount,
 * invested sum and comments. Each source row is deleted once its copy is saved.
 * fixTradeIdsIfNecessary runs on every call, before the migration check.
 */
package com.dorbevex.coinmarketcapp.api.tasks;

import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.Trade;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.domain.old.WalletTrade;

import java.util.List;

public class MigrateTradesTask {

    public static void migrate() {

        // This runs ahead of the early return, so the id fix applies even after migration has
        // completed.
        DatabaseUtils.getInstance().fixTradeIdsIfNecessary();

        if(alreadyMigrated()) {
            return;
        }

        List<WalletTrade> walletTrades = DatabaseUtils.getInstance().getWalletTrades();
        // Each wallet trade copied is deleted; those whose old currency id has no match are
        // kept.
        for(WalletTrade wt : walletTrades) {
            CurrencyInfo currencyInfo = DatabaseUtils.getInstance().getCurrencyByOldId(wt.getCurrencyId());
            if(currencyInfo != null) {
                // The copy is saved before the old row is deleted, so a throwing save leaves the
                // wallet trade in place.
                Trade trade = new Trade(currencyInfo.getId(), wt.getAmount(), wt.getInvest(), wt.getComments());
                DatabaseUtils.getInstance().saveTrade(trade);
                DatabaseUtils.getInstance().deleteWalletTrade(wt);
            }
        }
    }

    private static boolean alreadyMigrated() {
        List<Trade> trades = DatabaseUtils.getInstance().getTrades();
        // Any existing Trade counts as migrated, so once one trade exists the remaining wallet
        // trades are no longer processed.
        return trades != null && !trades.isEmpty();
    }

}
