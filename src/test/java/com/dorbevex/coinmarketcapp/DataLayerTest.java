/*
 * Exercises DatabaseUtils directly, without a screen: numbering of trades and alerts, the import,
 * the migration of old wallet trades, favorites, the coin search, the expiry of two caches, the
 * convert symbol and DateUtils.isToday. The db field holds the DatabaseUtils singleton, and the
 * numbering asserts rely on each test starting with no trades or alerts. Trade ids are compared as
 * lists built by tradeIds, so both the numbers and the order getTrades returns are asserted.
 */
package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.preference.PreferenceManager;

import com.dorbevex.coinmarketcapp.api.data.ValueInfo;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;
import com.dorbevex.coinmarketcapp.api.network.Jackson;
import com.dorbevex.coinmarketcapp.api.tasks.MigrateTradesTask;
import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.dorbevex.coinmarketcapp.common.DateUtils;
import com.dorbevex.coinmarketcapp.domain.Alert;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.Favorite;
import com.dorbevex.coinmarketcapp.domain.Trade;
import com.dorbevex.coinmarketcapp.domain.cache.GetCurrenciesCache;
import com.dorbevex.coinmarketcapp.domain.cache.GetValueInfoCache;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.domain.old.WalletTrade;
import com.fasterxml.jackson.core.type.TypeReference;

import io.realm.Realm;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The data layer: DatabaseUtils over the Realm stand-in, the caches and the common helpers. */
public class DataLayerTest extends AppTest {

    private final DatabaseUtils db = DatabaseUtils.getInstance();

    /**
     * Reduces trades to their ids, in the order getTrades gave them.
     */
    private static List<Integer> tradeIds(List<Trade> trades) {
        List<Integer> ids = new ArrayList<>();
        for (Trade trade : trades) {
            ids.add(trade.getId());
        }
        return ids;
    }

    @Test
    public void tradesCountUpAndAnEditKeepsItsIdAndMovesNoCounter() {
        // The second constructor argument is the amount: the loop saves amounts 1, 2 and 3, taking
        // ids 1, 2 and 3.
        for (int i = 0; i < 3; i++) {
            db.saveTrade(new Trade(1, 1 + i, 100, ""));
        }
        // Saving a trade that already has an id updates it: trade 1 keeps its id and takes amount
        // 5.
        Trade first = db.getTrades().get(0);
        first.setAmount(5);
        db.saveTrade(first);
        // This new trade takes id 4, which shows the edit did not advance the counter.
        db.saveTrade(new Trade(2, 7, -1, "new"));

        List<Trade> trades = db.getTrades();
        assertEquals(Arrays.asList(1, 2, 3, 4), tradeIds(trades));
        assertEquals(5, trades.get(0).getAmount(), 0);
        // The second trade still holds 1 + i with i = 1, that is 2.
        assertEquals(2, trades.get(1).getAmount(), 0);

        // deleteTrade takes an id; the others keep theirs, with no renumbering.
        db.deleteTrade(2);
        assertEquals(Arrays.asList(1, 3, 4), tradeIds(db.getTrades()));
    }

    @Test
    public void aCounterLeftOneBelowTheHighestTradeIsRaisedAtStart() {
        db.saveTrade(new Trade(1, 1, 100, ""));
        db.saveTrade(new Trade(1, 2, 100, ""));
        // as an older version left it: the counter one below the highest id
        PreferenceManager.getDefaultSharedPreferences(MyApp.getContext()).edit().putInt("PREFS_NEXT_TRADE_ID", 1).apply();

        // The counter is left at 1 while the highest id is 2; after the fix the next save takes 3,
        // as asserted below, and not an id already in use.
        db.fixTradeIdsIfNecessary();
        db.saveTrade(new Trade(1, 3, 100, ""));

        assertEquals(Arrays.asList(1, 2, 3), tradeIds(db.getTrades()));
    }

    @Test
    public void importReplacesTheTradesAndNewOnesNumberAfterThem() {
        db.saveTrade(new Trade(1, 1, 100, ""));
        // Imported trades carry their own ids, 5 and 9.
        Trade imported = new Trade(3, 2, 50, "a");
        imported.setId(5);
        Trade importedToo = new Trade(1, 4, -1, "b");
        importedToo.setId(9);

        // The import replaces the trade saved before it, so id 1 is gone.
        db.importTrades(Arrays.asList(imported, importedToo));
        // A new trade numbers after the highest imported id: 9 gives 10.
        db.saveTrade(new Trade(1, 1, 1, ""));

        // The expected order, 9, 10 and 5, is not by id; it is the order getTrades returns here.
        assertEquals(Arrays.asList(9, 10, 5), tradeIds(db.getTrades()));
    }

    @Test
    public void alertsCountUpAndAnEditKeepsItsIdAndMovesNoCounter() {
        // Alerts number like trades: 1 and 2, the edit of 1 keeps its id, and the next new alert
        // takes 3.
        db.saveAlert(new Alert(1, 1, 100));
        db.saveAlert(new Alert(1027, 2, 2000));
        Alert first = db.getAlerts().get(0);
        first.setPrice(90);
        db.saveAlert(first);
        db.saveAlert(new Alert(1, 2, 120));

        List<Alert> alerts = db.getAlerts();
        assertEquals(3, alerts.size());
        assertEquals(Arrays.asList(1, 2, 3),
                Arrays.asList(alerts.get(0).getId(), alerts.get(1).getId(), alerts.get(2).getId()));
        assertEquals(90, alerts.get(0).getPrice(), 0);

        // Unlike deleteTrade, deleteAlert takes the alert itself; getAlert on the removed id then
        // returns null.
        db.deleteAlert(alerts.get(1));
        assertEquals(2, db.getAlerts().size());
        assertNull(db.getAlert(alerts.get(1).getId()));
    }

    /** A trade of the wallet's old model, stored under its old currency id, as older versions did. */
    private static void saveOldWalletTrade(String oldCurrencyId, double amount) {
        // Written in the order WalletTrade's parcel creator reads: the old currency id, the
        // amount, three more numbers and a string; setDataPosition(0) rewinds so createFromParcel
        // reads from the start.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(oldCurrencyId);
        parcel.writeDouble(amount);
        parcel.writeDouble(100);
        parcel.writeDouble(0);
        parcel.writeDouble(0);
        parcel.writeString("old");
        parcel.setDataPosition(0);
        Realm realm = Realm.getDefaultInstance();
        // Realm accepts writes only inside a transaction; the instance is closed once committed.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(WalletTrade.CREATOR.createFromParcel(parcel));
        realm.commitTransaction();
        realm.close();
    }

    @Test
    public void theMigrationCopiesTheOldTradesOfKnownCoinsAndKeepsTheOthers() throws Exception {
        // Only Bitcoin is in the coin index, under slug "bitcoin", so the migration can map that
        // old id to coin id 1.
        db.saveAllCurrenciesInfo(Jackson.DEFAULT_MAPPER.readValue(
                "[{\"id\":1,\"name\":\"Bitcoin\",\"symbol\":\"BTC\",\"slug\":\"bitcoin\",\"rank\":1}]",
                new TypeReference<List<CurrencyInfo>>() {}));
        saveOldWalletTrade("bitcoin", 2);
        saveOldWalletTrade("unknown-coin", 3);

        MigrateTradesTask.migrate();

        List<Trade> trades = db.getTrades();
        // The trade of the unknown slug is not migrated and stays among the wallet trades.
        assertEquals(1, trades.size());
        assertEquals(1, trades.get(0).getCurrencyId());
        assertEquals(2, trades.get(0).getAmount(), 0);
        assertEquals(1, db.getWalletTrades().size());
        assertEquals("unknown-coin", db.getWalletTrades().get(0).getCurrencyId());
    }

    @Test
    public void favoritesAreFoundInRankOrderAndDeleted() {
        db.addFavorite(new Favorite(1027, "Ethereum", "ETH", "ethereum", 2));
        db.addFavorite(new Favorite(1, "Bitcoin", "BTC", "bitcoin", 1));

        assertTrue(db.isFavorite(1027));
        // Ethereum was added first, yet Bitcoin, rank 1, comes first: the favorites come in rank
        // order.
        assertEquals("Bitcoin", db.getFavorites().get(0).getName());

        db.deleteFavorite(1027);
        assertFalse(db.isFavorite(1027));
        assertEquals(1, db.getFavorites().size());
    }

    @Test
    public void theSearchMatchesNameOrSymbolInAnyCaseInRankOrder() throws Exception {
        // The four coins are listed out of rank order, so the order asserted below must come from
        // rank.
        List<CurrencyInfo> coins = Jackson.DEFAULT_MAPPER.readValue("["
                + "{\"id\":1831,\"name\":\"Bitcoin Cash\",\"symbol\":\"BCH\",\"slug\":\"bitcoin-cash\",\"rank\":9},"
                + "{\"id\":1,\"name\":\"Bitcoin\",\"symbol\":\"BTC\",\"slug\":\"bitcoin\",\"rank\":1},"
                + "{\"id\":3717,\"name\":\"Wrapped Coin\",\"symbol\":\"WBTC\",\"slug\":\"wrapped-coin\",\"rank\":14},"
                + "{\"id\":1027,\"name\":\"Ethereum\",\"symbol\":\"ETH\",\"slug\":\"ethereum\",\"rank\":2}]",
                new TypeReference<List<CurrencyInfo>>() {});
        db.saveAllCurrenciesInfo(coins);

        // "bTc" matches the symbols BTC and WBTC in any case but not BCH; rank 1 comes before rank
        // 14.
        List<CurrencyInfo> bySymbol = db.searchCurrency("bTc");
        assertEquals(2, bySymbol.size());
        assertEquals("Bitcoin", bySymbol.get(0).getName());
        assertEquals("Wrapped Coin", bySymbol.get(1).getName());
        // "BIT" matches the names Bitcoin and Bitcoin Cash; Bitcoin Cash, rank 9, comes second.
        List<CurrencyInfo> byName = db.searchCurrency("BIT");
        assertEquals(2, byName.size());
        assertEquals("Bitcoin Cash", byName.get(1).getName());
    }

    @Test
    public void theCachesExpire() throws Exception {
        db.saveGetValueInfoCache(new GetValueInfoCache(1, new ValueInfo()));
        GetValueInfoCache values = db.getGetValueInfoCache(1);
        assertTrue(values.isValidCache());
        // Five minutes and a second old, the value cache is no longer valid.
        age(values, 5);
        assertFalse(values.isValidCache());

        GetCurrenciesRequest request = new GetCurrenciesRequest();
        db.saveGetCurrenciesCache(new GetCurrenciesCache(request, new ArrayList<>()));
        GetCurrenciesCache list = db.getGetCurrenciesCache(request);
        // The coin-list cache is still valid at 14 minutes and a second and not at 15 minutes and
        // a second, so its limit lies between.
        age(list, 14);
        assertTrue(list.isValidCache());
        age(list, 15);
        assertFalse(list.isValidCache());
    }

    /**
     * Moves the cache's private timestamp back by the minutes plus one second, so a limit of
     * exactly that many minutes counts as passed: 5 gives 301,000 ms. Both cache classes need a
     * field named timestamp.
     */
    private static void age(Object cache, int minutes) throws Exception {
        java.lang.reflect.Field timestamp = cache.getClass().getDeclaredField("timestamp");
        timestamp.setAccessible(true);
        timestamp.setLong(cache, System.currentTimeMillis() - minutes * 60_000L - 1000);
    }

    @Test
    public void theSymbolIsTheStoredConvertsSignOrElseItsCode() {
        // With no convert stored the symbol is the dollar sign.
        assertEquals("$", ConvertValues.getInstance().getConvertSymbol());
        db.saveConvert(ConvertValues.getInstance().getEuroKey());
        assertEquals("€", ConvertValues.getInstance().getConvertSymbol());
        db.saveConvert(ConvertValues.getInstance().getSwitzerlandFrancKey());
        // The franc gets its code, CHF, where the euro got its sign.
        assertEquals("CHF", ConvertValues.getInstance().getConvertSymbol());
    }

    @Test
    public void todayEndsAtMidnightAndAStoredZeroIsNotToday() {
        // The start of today in the default time zone.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        assertTrue(DateUtils.isToday(midnight.getTime()));
        // One millisecond earlier is yesterday, so today begins exactly at midnight.
        assertFalse(DateUtils.isToday(new Date(midnight.getTimeInMillis() - 1)));
        // The epoch, which is what a stored zero reads as, is not today.
        assertFalse(DateUtils.isToday(new Date(0)));
    }
}
