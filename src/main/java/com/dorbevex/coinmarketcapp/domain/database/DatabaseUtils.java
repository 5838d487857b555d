/*
 * Provides the app's one access point for stored data, keeping records in Realm and simple
 * settings in the default shared preferences. Most Realm methods open the default Realm, run a
 * query or a begin/commit transaction, and close it again; reads that hand back objects return
 * detached copies from copyFromRealm, so callers can keep using them after the close. Trade and
 * alert ids come from two preference counters that hold the last id handed out: saving with id 0
 * takes the counter plus one, and saving any id at or above that moves the counter up.
 * importTrades and fixTradeIdsIfNecessary realign the trade counter with the largest stored trade
 * id. Preference getters read with fixed defaults, so a value never written comes back as that
 * default.
 */
package com.dorbevex.coinmarketcapp.domain.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorbevex.coinmarketcapp.MyApp;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesByIdRequest;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;
import com.dorbevex.coinmarketcapp.api.network.Jackson;
import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.dorbevex.coinmarketcapp.domain.Alert;
import com.dorbevex.coinmarketcapp.domain.ApiKey;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.ExchangeInfo;
import com.dorbevex.coinmarketcapp.domain.Favorite;
import com.dorbevex.coinmarketcapp.domain.GlobalMetrics;
import com.dorbevex.coinmarketcapp.domain.IapDone;
import com.dorbevex.coinmarketcapp.domain.Trade;
import com.dorbevex.coinmarketcapp.domain.cache.GetCurrenciesCache;
import com.dorbevex.coinmarketcapp.domain.cache.GetValueInfoCache;
import com.dorbevex.coinmarketcapp.domain.old.WalletTrade;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseUtils
{
    public static final int VERSION = 14;

    /**
     * Keys in the default shared preferences; each constant's string equals its own name.
     * PREFS_NEXT_TRADE_ID and PREFS_NEXT_ALERT_ID hold the last id handed out, not the next one:
     * the getters below add one when reading.
     */
    private static final String PREFS_FAVORITES = "PREFS_FAVORITES";
    private static final String PREFS_FIRST_TIME = "PREFS_FIRST_TIME";
    private static final String PREFS_RATE_APP_DIALOG_SHOW = "PREFS_RATE_APP_DIALOG_SHOW";
    private static final String PREFS_RATE_APP_DIALOG_COUNT = "PREFS_RATE_APP_DIALOG_COUNT";
    private static final String PREFS_INTERSTITIAL_COUNT = "PREFS_INTERSTITIAL_COUNT";
    private static final String PREFS_NEXT_TRADE_ID = "PREFS_NEXT_TRADE_ID";
    private static final String PREFS_NEXT_ALERT_ID = "PREFS_NEXT_ALERT_ID";
    private static final String PREFS_CONVERT = "PREFS_CONVERT";
    private static final String PREFS_ALERTS_SYNC_FREQUENCY = "PREFS_ALERTS_SYNC_FREQUENCY";
    private static final String PREFS_ALERTS_SOUND = "PREFS_ALERTS_SOUND";
    private static final String PREFS_ALERTS_VIBRATE = "PREFS_ALERTS_VIBRATE";
    private static final String PREFS_EXCHANGE_INFO_TIMESTAMP = "PREFS_EXCHANGE_INFO_TIMESTAMP";
    private static final String PREFS_ALL_CURRENCIES_INFO_TIMESTAMP = "PREFS_ALL_CURRENCIES_INFO_TIMESTAMP";
    private static final String PREFS_GLOBAL_METRICS_TIMESTAMP = "PREFS_GLOBAL_METRICS_TIMESTAMP";
    private static final String PREFS_TOTAL_INVESTED_MANUALLY = "PREFS_TOTAL_INVESTED_MANUALLY";
    private static final String PREFS_BITCOIN_PRICE = "PREFS_BITCOIN_PRICE";

    /**
     * The single shared instance, built on the first getInstance call. The class keeps no other
     * fields, as all data lives in Realm or in the default shared preferences.
     */
    private static DatabaseUtils sInstance;

    private DatabaseUtils()
    {
    }

    /**
     * Returns the one instance, creating it lazily on first use; every later call returns that
     * same object.
     */
    public static DatabaseUtils getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new DatabaseUtils();
        }

        return sInstance;
    }

    /**
     * Opens the default Realm for the calling thread and, if the result is null or already closed,
     * asks for the default instance a second time. Most callers close the Realm they get here
     * before returning.
     */
    private Realm createRealmIfNecessary()
    {
        Realm realmInstance = Realm.getDefaultInstance();
        if (realmInstance == null || realmInstance.isClosed())
        {
            return Realm.getDefaultInstance();
        }

        return realmInstance;
    }

    /*******************
     * IAPs DONE
     *******************/

    public void saveIapDone(IapDone iapDone)
    {
        // A null purchase is ignored before any Realm is opened; the other save methods below
        // follow the same guard.
        if (iapDone == null)
        {
            return;
        }

        Realm db = createRealmIfNecessary();
        db.beginTransaction();
        // copyToRealmOrUpdate inserts the purchase or, when a row with the same primary key is
        // already stored, overwrites it, so saving the same purchase twice keeps a single row.
        db.copyToRealmOrUpdate(iapDone);
        db.commitTransaction();

        db.close();
    }

    public void deleteIapDone()
    {
        Realm db = createRealmIfNecessary();
        // Deletes every stored purchase, not one chosen by sku. The query is built first and
        // deleteAllFromRealm runs inside the transaction, since Realm only allows writes within
        // one.
        RealmResults<IapDone> iapsDone = db.where(IapDone.class).findAll();

        db.beginTransaction();
        iapsDone.deleteAllFromRealm();
        db.commitTransaction();
    }

    public List<IapDone> getIapsDone()
    {
        Realm db = createRealmIfNecessary();
        RealmResults<IapDone> iapsDone = db.where(IapDone.class).findAll();
        List<IapDone> iapsDoneList = null;
        if (iapsDone != null)
        {
            // copyFromRealm makes unmanaged copies that stay readable after db.close() below;
            // managed results would be tied to the closed Realm.
            iapsDoneList = db.copyFromRealm(iapsDone);
        }

        db.close();

        return iapsDoneList;
    }

    /**
     * Looks up the first purchase whose sku field equals the given string and returns a detached
     * copy, or null when none matches.
     */
    private IapDone getIapDone(String sku)
    {
        Realm db = createRealmIfNecessary();
        IapDone iapDone = db.where(IapDone.class)
                .equalTo("sku", sku)
                .findFirst();

        IapDone iapDoneCopy = null;
        if (iapDone != null)
        {
            iapDoneCopy = db.copyFromRealm(iapDone);
        }

        db.close();

        return iapDoneCopy;
    }

    public boolean hasPurchasedRemoveAds()
    {
        // True only while a purchase with the sku "remove_ads" is stored; deleteIapDone clears it
        // together with every other purchase.
        return getIapDone("remove_ads") != null;
    }


    /*******************
     * GLOBAL METRICS
     *******************/

    public GlobalMetrics getGlobalMetrics()
    {
        Realm db = createRealmIfNecessary();
        // Only the first stored metrics row is read; on an empty table findFirst gives null and
        // the method returns null.
        GlobalMetrics globalMetrics = db.where(GlobalMetrics.class).findFirst();
        GlobalMetrics globalMetricsCopy = null;
        if (globalMetrics != null)
        {
            globalMetricsCopy = db.copyFromRealm(globalMetrics);
        }

        db.close();
        return globalMetricsCopy;
    }

    public void saveGlobalMetrics(GlobalMetrics globalMetrics)
    {
        if (globalMetrics == null)
        {
            return;
        }

        Realm db = createRealmIfNecessary();
        db.beginTransaction();
        db.copyToRealmOrUpdate(globalMetrics);
        db.commitTransaction();

        db.close();
    }


    /*******************
     * CURRENCIES INFO
     *******************/

    public void saveAllCurrenciesInfo(List<CurrencyInfo> currenciesInfo)
    {
        if (currenciesInfo == null)
        {
            return;
        }

        Realm db = createRealmIfNecessary();
        db.beginTransaction();
        // The whole list is written in one transaction. Entries whose primary key already exists
        // are updated in place and the rest are inserted, while stored entries missing from the
        // list are left as they are.
        db.copyToRealmOrUpdate(currenciesInfo);
        db.commitTransaction();

        db.close();
    }

    public List<CurrencyInfo> getAllCurrenciesInfo()
    {
        Realm db = createRealmIfNecessary();

        // Sorted by rank ascending, so rank 1 comes first; the copied list keeps that order.
        RealmResults<CurrencyInfo> currenciesInfo = db.where(CurrencyInfo.class)
                .findAll()
                .sort("rank", Sort.ASCENDING);

        List<CurrencyInfo> currenciesInfoList = null;
        if (currenciesInfo != null)
        {
            currenciesInfoList = db.copyFromRealm(currenciesInfo);
        }

        db.close();
        return currenciesInfoList;
    }

    public CurrencyInfo getCurrencyInfo(int currencyId)
    {
        Realm db = createRealmIfNecessary();
        // Matches the id field exactly; returns a detached copy, or null when no stored currency
        // has that id.
        CurrencyInfo currencyInfo = db.where(CurrencyInfo.class)
                .equalTo("id", currencyId)
                .findFirst();

        CurrencyInfo currencyInfoCopy = null;
        if (currencyInfo != null)
        {
            currencyInfoCopy = db.copyFromRealm(currencyInfo);
        }

        db.close();

        return currencyInfoCopy;
    }

    public List<CurrencyInfo> searchCurrency(String constraint)
    {
        Realm db = createRealmIfNecessary();

        // Case-insensitive substring match on either name or symbol. With a constraint of "bit", a
        // name containing "Bit" and a symbol containing "BIT" both match. Hits are sorted by rank
        // ascending.
        RealmResults<CurrencyInfo> currenciesInfo = db.where(CurrencyInfo.class)
                .contains("name", constraint, Case.INSENSITIVE).or()
                .contains("symbol", constraint, Case.INSENSITIVE)
                .findAll()
                .sort("rank", Sort.ASCENDING);

        List<CurrencyInfo> currenciesInfoList = null;
        if (currenciesInfo != null)
        {
            currenciesInfoList = db.copyFromRealm(currenciesInfo);
        }

        db.close();
        return currenciesInfoList;
    }

    public CurrencyInfo getCurrencyByOldId(String oldId)
    {
        Realm db = createRealmIfNecessary();
        // The given value is compared with the slug field, not the numeric id, and the first match
        // is copied out.
        CurrencyInfo currencyInfo = db.where(CurrencyInfo.class)
                .equalTo("slug", oldId)
                .findFirst();

        CurrencyInfo currencyInfoCopy = null;
        if (currencyInfo != null)
        {
            currencyInfoCopy = db.copyFromRealm(currencyInfo);
        }

        db.close();

        return currencyInfoCopy;
    }


    /*******************
     * FAVORITES
     *******************/

    public List<Favorite> getFavorites()
    {
        Realm db = createRealmIfNecessary();
        // Favorites come back in rank order, lowest rank first.
        RealmResults<Favorite> favorites = db.where(Favorite.class).findAll().sort("rank", Sort.ASCENDING);
        List<Favorite> favoritesList = null;
        if (favorites != null)
        {
            favoritesList = db.copyFromRealm(favorites);
        }

        db.close();
        return favoritesList;
    }

    public boolean isFavorite(int currencyId)
    {
        Realm db = createRealmIfNecessary();
        Favorite favorite = db.where(Favorite.class)
                .equalTo("id", currencyId)
                .findFirst();
        // The Realm is closed before the result is tested. Only whether it is null is used
        // afterwards, so no copy is taken.
        db.close();

        return favorite != null;
    }

    public void addFavorite(Favorite favorite)
    {
        Realm db = createRealmIfNecessary();
        db.beginTransaction();
        // Inserts the favorite or updates a stored row with the same primary key, in a single
        // transaction.
        db.copyToRealmOrUpdate(favorite);
        db.commitTransaction();
        db.close();
    }

    public void deleteFavorite(int currencyId)
    {
        // Ids of zero or below are skipped before opening the Realm. For a valid id, every
        // favorite row with that id is removed, duplicates included.
        if (currencyId <= 0)
        {
            return;
        }

        Realm db = createRealmIfNecessary();
        RealmResults<Favorite> favorites = db.where(Favorite.class)
                .equalTo("id", currencyId)
                .findAll();
        db.beginTransaction();
        favorites.deleteAllFromRealm();
        db.commitTransaction();

        db.close();
    }


    /*******************
     * TRADES
     *******************/

    public void importTrades(List<Trade> trades)
    {
        if (trades == null)
        {
            return;
        }

        Realm db = createRealmIfNecessary();
        db.beginTransaction();

        // The delete of all existing trades and the copy of the new list share one transaction, so
        // the table is replaced as a whole: trades stored before the import and absent from the
        // list are gone afterwards.
        RealmResults<Trade> results = db.where(Trade.class)
                .findAll();
        results.deleteAllFromRealm();

        db.copyToRealmOrUpdate(trades);

        // max() is null when no trades were imported
        Number maxInRealm = db.where(Trade.class)
                .max("id");
        // Example: importing trades with ids 3, 7 and 12 leaves the counter at 12, so the next new
        // trade gets 13; an empty import sets it to 0, making the next id 1.
        int maxTradeId = maxInRealm != null ? maxInRealm.intValue() : 0;

        db.commitTransaction();

        db.close();

        // The counter lives in shared preferences, outside the Realm transaction, so it is written
        // only after the commit and close.
        updateLastTradeId(maxTradeId);
    }

    public void fixTradeIdsIfNecessary()
    {
        Realm db = createRealmIfNecessary();
        db.beginTransaction();

        // Reads the largest stored trade id. When the table is empty max returns null, and the
        // counter below is left untouched.
        Number maxInRealm = db.where(Trade.class).max("id");

        db.commitTransaction();
        db.close();

        if (maxInRealm != null)
        {
            int realmMax = maxInRealm.intValue();
            // The counter changes when stored-plus-one, the next new trade's id, is not above the
            // database max. For example, a stored 4 and a max of 9 give 5 <= 9, and a stored 8
            // gives 9 <= 9: 9 is stored either way.
            if (getNextTradeId() <= realmMax)
            {
                updateLastTradeId(realmMax);
            }
        }
    }

    public void saveTrade(Trade trade)
    {
        if (trade == null)
        {
            return;
        }

        // An id of 0 marks a trade not yet stored. It takes the last-used counter plus one: a
        // counter of 4 gives id 5, and the check after the save then records 5.
        if (trade.getId() == 0) // New trade
        {
            trade.setId(getNextTradeId());
        }

        Realm db = createRealmIfNecessary();
        db.beginTransaction();
        db.copyToRealmOrUpdate(trade);
        db.commitTransaction();

        db.close();

        // Records this trade's id as the last one used when it is above the last id given out,
        // so saving an edited older trade never moves the counter back.
        if (trade.getId() >= getNextTradeId())
        {
            updateLastTradeId(trade.getId());
        }
    }

    public List<Trade> getTrades()
    {
        Realm db = createRealmIfNecessary();
        // Sorted by currencyId ascending, so trades of the same currency sit next to each other in
        // the returned list.
        RealmResults<Trade> trades = db.where(Trade.class)
                .findAll().sort("currencyId", Sort.ASCENDING);
        List<Trade> tradesList = null;
        if (trades != null)
        {
            tradesList = db.copyFromRealm(trades);
        }

        db.close();
        return tradesList;
    }

    public boolean thereAreTrades()
    {
        // Loads and copies every trade just to test for at least one; false when the list is null
        // or empty.
        List<Trade> trades = getTrades();
        return trades != null && !trades.isEmpty();
    }

    public List<Trade> getTradesWithoutNullCurrencies()
    {
        List<Trade> nullTrades = new ArrayList<>();
        List<Trade> trades = getTrades();
        // Trades whose getCurrency() is null are gathered in a side list and removed after the
        // loop, because removing from the list while the for-each loop walks it would throw
        // ConcurrentModificationException.
        for (Trade trade : trades)
        {
            if (trade.getCurrency() == null)
            {
                nullTrades.add(trade);
            }
        }

        trades.removeAll(nullTrades);

        return trades;
    }

    public void deleteTrade(int tradeId)
    {
        // Non-positive ids are skipped; otherwise every trade row carrying this id is deleted.
        if (tradeId <= 0)
        {
            return;
        }

        Realm db = createRealmIfNecessary();
        RealmResults<Trade> trades = db.where(Trade.class)
                .equalTo("id", tradeId)
                .findAll();
        db.beginTransaction();
        trades.deleteAllFromRealm();
        db.commitTransaction();

        db.close();
    }

    public void deleteTradeByCurrencyId(int currencyId)
    {
        if (currencyId <= 0)
        {
            return;
        }

        // Removes all trades of one currency at once: a currencyId of 5 deletes every trade whose
        // currencyId field is 5.
        Realm db = createRealmIfNecessary();
        RealmResults<Trade> trades = db.where(Trade.class)
                .equalTo("currencyId", currencyId)
                .findAll();
        db.beginTransaction();
        trades.deleteAllFromRealm();
        db.commitTransaction();

        db.close();
    }


    /*******************
     * OLD WALLET TRADES
     *******************/

    @Deprecated
    public List<WalletTrade> getWalletTrades()
    {
        Realm db = createRealmIfNecessary();
        // Returns copies of every stored legacy wallet trade, sorted by currencyId ascending.
        RealmResults<WalletTrade> walletTrades = db.where(WalletTrade.class)
                .findAll().sort("currencyId", Sort.ASCENDING);
        List<WalletTrade> walletTradesList = null;
        if (walletTrades != null)
        {
            walletTradesList = db.copyFromRealm(walletTrades);
        }

        db.close();

        return walletTradesList;
    }

    public void deleteAllWalletTrades()
    {
        Realm db = createRealmIfNecessary();
        db.beginTransaction();
        // db.delete empties the whole WalletTrade table in one call inside the transaction.
        db.delete(WalletTrade.class);
        db.commitTransaction();
        db.close();
    }

    public void deleteWalletTrade(WalletTrade walletTrade)
    {
        Realm db = createRealmIfNecessary();
        // The currencyId field is compared with the trade's getStoredId() value, and every
        // matching row is deleted, so all legacy trades sharing that value go together.
        RealmResults<WalletTrade> walletTrades = db.where(WalletTrade.class)
                .equalTo("currencyId", walletTrade.getStoredId())
                .findAll();
        db.beginTransaction();
        walletTrades.deleteAllFromRealm();
        db.commitTransaction();

        db.close();
    }


    /*******************
     * ALERTS
     *******************/

    public void saveAlert(Alert alert)
    {
        if (alert == null)
        {
            return;
        }

        // Same scheme as saveTrade. An id of 0 means new, and the alert takes the stored last
        // alert id plus one; with nothing stored yet, the first alert gets 1.
        if (alert.getId() == 0) // New alert
        {
            alert.setId(getNextAlertId());
        }

        Realm db = createRealmIfNecessary();
        db.beginTransaction();
        db.copyToRealmOrUpdate(alert);
        db.commitTransaction();

        db.close();

        // Stores this alert's id as the last alert id used when it is above the last id given
        // out, so the next new alert gets it plus one and an edited older alert moves nothing.
        if (alert.getId() >= getNextAlertId())
        {
            updateLastAlertId(alert.getId());
        }
    }

    public List<Alert> getAlerts()
    {
        Realm db = createRealmIfNecessary();
        // Sorted by id ascending. When every id came from the counter, that is the order in which
        // the alerts were created.
        RealmResults<Alert> alerts = db.where(Alert.class)
                .findAll()
                .sort("id", Sort.ASCENDING);
        List<Alert> alertsList = db.copyFromRealm(alerts);

        db.close();

        return alertsList;
    }

    public Alert getAlert(int alertId)
    {
        Realm db = createRealmIfNecessary();
        Alert alert = db.where(Alert.class)
                .equalTo("id", alertId)
                .findFirst();
        // The managed result is replaced by a detached copy before the close, so callers never
        // hold an object of a closed Realm; null is returned when no alert has this id.
        if (alert != null)
        {
            alert = db.copyFromRealm(alert);
        }

        db.close();
        return alert;
    }

    public void deleteAlert(Alert alert)
    {
        if (alert == null)
        {
            return;
        }

        Realm db = createRealmIfNecessary();
        // Matches on the alert's id alone: any stored alert with that id is deleted, whatever its
        // other fields hold.
        RealmResults<Alert> alerts = db.where(Alert.class)
                .equalTo("id", alert.getId())
                .findAll();
        db.beginTransaction();
        alerts.deleteAllFromRealm();
        db.commitTransaction();

        db.close();
    }


    /*******************
     * EXCHANGE INFO
     *******************/

    public void saveExchangeInfo(ExchangeInfo exchangeInfo)
    {
        if (exchangeInfo == null)
        {
            return;
        }

        final Realm db = createRealmIfNecessary();
        db.beginTransaction();
        // Inserted or updated by primary key; getExchangeInfo reads back only the first stored
        // row.
        db.copyToRealmOrUpdate(exchangeInfo);
        db.commitTransaction();
        db.close();
    }

    public ExchangeInfo getExchangeInfo()
    {
        Realm db = createRealmIfNecessary();
        // findFirst picks one row even if several are stored; null when the table is empty.
        ExchangeInfo exchangeInfo = db.where(ExchangeInfo.class).findFirst();

        ExchangeInfo exchangeInfoCopy = null;
        if (exchangeInfo != null)
        {
            exchangeInfoCopy = db.copyFromRealm(exchangeInfo);
        }

        db.close();
        return exchangeInfoCopy;
    }


    /*******************
     * API KEY
     *******************/

    public void saveCurrentApiKey(ApiKey apiKey)
    {
        if (apiKey == null)
        {
            return;
        }

        final Realm db = createRealmIfNecessary();
        db.beginTransaction();
        // Stored like any other Realm object; getCurrentApiKey treats the first stored row as the
        // current key.
        db.copyToRealmOrUpdate(apiKey);
        db.commitTransaction();
        db.close();
    }

    public ApiKey getCurrentApiKey()
    {
        Realm db = createRealmIfNecessary();
        ApiKey apiKey = db.where(ApiKey.class).findFirst();

        ApiKey apiKeyCopy = null;
        if (apiKey != null)
        {
            apiKeyCopy = db.copyFromRealm(apiKey);
        }

        db.close();
        return apiKeyCopy;
    }


    /*******************
     * GET CURRENCIES CACHE
     *******************/

    public void saveGetCurrenciesCache(GetCurrenciesCache getCurrenciesCache)
    {
        if (getCurrenciesCache == null)
        {
            return;
        }

        final Realm db = createRealmIfNecessary();
        db.beginTransaction();
        db.copyToRealmOrUpdate(getCurrenciesCache);
        db.commitTransaction();
        db.close();
    }

    public GetCurrenciesCache getGetCurrenciesCache(GetCurrenciesRequest request)
    {
        // The request is turned into a string by GetCurrenciesCache.mapToString, and that string
        // is the lookup key. A cache row is a hit only when its requestJson equals it exactly, so
        // two requests that serialize differently never share an entry.
        final String requestJson = GetCurrenciesCache.mapToString(request);
        if (request == null)
        {
            return null;
        }

        Realm db = createRealmIfNecessary();
        GetCurrenciesCache getCurrenciesCache = db.where(GetCurrenciesCache.class)
                .equalTo("requestJson", requestJson)
                .findFirst();

        GetCurrenciesCache copyGetCurrenciesCache = null;
        if (getCurrenciesCache != null)
        {
            copyGetCurrenciesCache = db.copyFromRealm(getCurrenciesCache);
        }

        db.close();
        return copyGetCurrenciesCache;
    }


    /*******************
     * GET VALUE INFO CACHE
     *******************/

    public void saveGetValueInfoCache(GetValueInfoCache getValueInfoCache)
    {
        if (getValueInfoCache == null)
        {
            return;
        }

        final Realm db = createRealmIfNecessary();
        db.beginTransaction();
        db.copyToRealmOrUpdate(getValueInfoCache);
        db.commitTransaction();
        db.close();
    }

    public List<GetValueInfoCache> getGetValueInfoCacheList(GetCurrenciesByIdRequest request)
    {
        if (request == null)
        {
            return null;
        }

        List<GetValueInfoCache> currenciesCache = new ArrayList<>();
        // All or nothing: every currency in the request needs its own cache row. With three
        // currencies where the second has none, the loop returns null at the second, and the first
        // hit is dropped too. An empty currency list yields an empty list, not null.
        for (CurrencyModel currency : request.getCurrencies())
        {
            GetValueInfoCache cache = getGetValueInfoCache(currency.getId());
            if (cache != null)
            {
                currenciesCache.add(cache);
            }
            else
            {
                return null;
            }
        }

        return currenciesCache;
    }

    public GetValueInfoCache getGetValueInfoCache(int currencyId)
    {
        // Ids of zero or below return null without opening the Realm; otherwise the first cache
        // row for this currencyId is copied out.
        if (currencyId <= 0)
        {
            return null;
        }

        Realm db = createRealmIfNecessary();
        GetValueInfoCache getValueInfoCache = db.where(GetValueInfoCache.class)
                .equalTo("currencyId", currencyId)
                .findFirst();

        GetValueInfoCache copyGetValueInfoCache = null;
        if (getValueInfoCache != null)
        {
            copyGetValueInfoCache = db.copyFromRealm(getValueInfoCache);
        }

        db.close();
        return copyGetValueInfoCache;
    }


    /*******************
     * FIRST TIME
     *******************/

    public void setFirstTimeDone()
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        // Stores false under the first-time key, so isFirstTime reads true only until this has run
        // once. apply() updates the in-memory preferences at once and writes to disk in the
        // background.
        editor.putBoolean(PREFS_FIRST_TIME, false);
        editor.apply();
    }

    public boolean isFirstTime()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        return settings.getBoolean(PREFS_FIRST_TIME, true);
    }


    /*******************
     * RATE APP DIALOG
     *******************/

    public void setDontShowRateAppDialog()
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREFS_RATE_APP_DIALOG_SHOW, false);
        editor.apply();
    }

    public boolean getShowRateAppDialog()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // Reads true until setDontShowRateAppDialog has stored false.
        return settings.getBoolean(PREFS_RATE_APP_DIALOG_SHOW, true);
    }

    public int getCountShowRateAppDialog()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // Starts at 1 while updateCountShowRateAppDialog has never run.
        return settings.getInt(PREFS_RATE_APP_DIALOG_COUNT, 1);
    }

    public void updateCountShowRateAppDialog()
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        // Reads the current count, 1 when unset, and stores it plus one, so the first update
        // stores 2 and the next 3.
        editor.putInt(PREFS_RATE_APP_DIALOG_COUNT, settings.getInt(PREFS_RATE_APP_DIALOG_COUNT, 1) + 1);
        editor.apply();
    }


    /*******************
     * INTERSTITIAL COUNT
     *******************/

    public int getCountShowInterstitial()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // Starts at 1 while updateCountShowInterstitial has never run.
        return settings.getInt(PREFS_INTERSTITIAL_COUNT, 1);
    }

    public void updateCountShowInterstitial()
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        // Same increment as the rate-dialog count: unset reads as 1, so the first update stores 2.
        editor.putInt(PREFS_INTERSTITIAL_COUNT, settings.getInt(PREFS_INTERSTITIAL_COUNT, 1) + 1);
        editor.apply();
    }


    /*******************
     * TRADES MANAGEMENT
     *******************/

    private int getNextTradeId()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // Reads the last trade id handed out and returns it plus one, storing nothing; with
        // nothing saved it returns 1. Two calls with no save in between return the same id.
        int lastId = settings.getInt(PREFS_NEXT_TRADE_ID, 0);
        return ++lastId;
    }

    private void updateLastTradeId(int lastId)
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        // Stores the given id as the last one used. Callers pass either the id just saved or the
        // largest id found in the database.
        editor.putInt(PREFS_NEXT_TRADE_ID, lastId);
        editor.apply();
    }


    /*******************
     * ALERTS MANAGEMENT
     *******************/

    private int getNextAlertId()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // Same scheme for alerts: returns the stored last alert id plus one, or 1 when unset,
        // without storing anything.
        int lastId = settings.getInt(PREFS_NEXT_ALERT_ID, 0);
        return ++lastId;
    }

    private void updateLastAlertId(int lastId)
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        // Records the id just saved as the last alert id used; only saveAlert calls this.
        editor.putInt(PREFS_NEXT_ALERT_ID, lastId);
        editor.apply();
    }


    /*******************
     * CONVERT MANAGEMENT
     *******************/

    public void saveConvert(String convert)
    {
        // Null and empty values are ignored, so once a conversion key is saved it is never empty.
        if (convert == null || convert.isEmpty())
        {
            return;
        }

        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREFS_CONVERT, convert);
        editor.apply();
    }

    public String getConvert()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // Falls back to the dollar key from ConvertValues while nothing has been saved.
        return settings.getString(PREFS_CONVERT, ConvertValues.getInstance().getDollarKey());
    }



    /*******************
     * FAVORITES MANAGEMENT
     *******************/

    private void saveFavoriteIds(List<String> favoriteIds)
    {
        if (favoriteIds == null)
        {
            return;
        }

        try
        {
            final Context context = MyApp.getContext();
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = settings.edit();
            // Serializes the list as a JSON array string with the shared Jackson mapper. If
            // serialization throws, the stack trace is printed and nothing is written.
            editor.putString(PREFS_FAVORITES, Jackson.DEFAULT_MAPPER.writeValueAsString(favoriteIds));
            editor.apply();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public List<String> getFavoriteIds()
    {
        List<String> favoriteIds = new ArrayList<>();
        try
        {
            final Context context = MyApp.getContext();
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // An empty string is the default when the key is absent; the empty ArrayList is then
            // returned as is.
            String json = settings.getString(PREFS_FAVORITES, "");

            if (!json.isEmpty())
            {
                String[] elements = Jackson.DEFAULT_MAPPER
                        .readValue(json, String[].class);
                // Arrays.asList wraps the parsed array in a fixed-size list, so callers can set
                // elements, but add or remove throws UnsupportedOperationException. If parsing
                // fails, favoriteIds stays the empty list.
                favoriteIds = Arrays.asList(elements);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return favoriteIds;
    }

    public void removeFavoritePrefs()
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        // Removing the key is what makes areFavoritesMigratedFromPrefsToDb return true.
        editor.remove(PREFS_FAVORITES);
        editor.apply();
    }


    /*******************
     * ALERTS SYNC FREQUENCY MANAGEMENT
     *******************/

    public void setSyncFrequency(int millis)
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PREFS_ALERTS_SYNC_FREQUENCY, millis);
        editor.apply();
    }

    public int getSyncFrequency()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 300000 until setSyncFrequency has stored a value.
        return settings.getInt(PREFS_ALERTS_SYNC_FREQUENCY, 300000);
    }


    /*******************
     * ALERTS SOUND MANAGEMENT
     *******************/

    public void setAlertsSound(boolean active)
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREFS_ALERTS_SOUND, active);
        editor.apply();
    }

    public boolean getAlertsSound()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        return settings.getBoolean(PREFS_ALERTS_SOUND, false); // Default: no alerts sounds
    }


    /*******************
     * ALERTS VIBRATION MANAGEMENT
     *******************/

    public void setAlertsVibration(boolean active)
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREFS_ALERTS_VIBRATE, active);
        editor.apply();
    }

    public boolean getAlertsVibration()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        return settings.getBoolean(PREFS_ALERTS_VIBRATE, false); // Default: no alerts vibration
    }


    /*******************
     * EXCHANGE INFO TIMESTAMP MANAGEMENT
     *******************/

    public void setExchangeInfoTimestamp(long timestamp)
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PREFS_EXCHANGE_INFO_TIMESTAMP, timestamp);
        editor.apply();
    }

    public long getExchangeInfoTimestamp()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // 0 when never set, which is below any positive timestamp a caller compares it with.
        return settings.getLong(PREFS_EXCHANGE_INFO_TIMESTAMP, 0);
    }


    /*******************
     * ALL CURRENCIES INFO TIMESTAMP MANAGEMENT
     *******************/

    public void setAllCurrenciesInfoTimestamp(long timestamp)
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PREFS_ALL_CURRENCIES_INFO_TIMESTAMP, timestamp);
        editor.apply();
    }

    public long getAllCurrenciesInfoTimestamp()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // 0 when never set, as for the exchange info timestamp.
        return settings.getLong(PREFS_ALL_CURRENCIES_INFO_TIMESTAMP, 0);
    }


    /*******************
     * GLOBAL METRICS TIMESTAMP MANAGEMENT
     *******************/

    public void setGlobalMetricsTimestamp(long timestamp)
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PREFS_GLOBAL_METRICS_TIMESTAMP, timestamp);
        editor.apply();
    }

    public long getGlobalMetricsTimestamp()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // 0 when never set, as for the other two timestamps.
        return settings.getLong(PREFS_GLOBAL_METRICS_TIMESTAMP, 0);
    }


    /*******************
     * INVESTED MANUALLY MANAGEMENT
     *******************/

    public void setInvestedManually(double amount)
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        // The double is narrowed to float for storage, so the value read back carries only float
        // precision, about seven significant digits.
        editor.putFloat(PREFS_TOTAL_INVESTED_MANUALLY, (float) amount);
        editor.apply();
    }

    public float getInvestedManually()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns -1 when nothing has been stored, a value distinct from a saved 0.
        return settings.getFloat(PREFS_TOTAL_INVESTED_MANUALLY, -1);
    }


    /*******************
     * BITCOIN PRICE MANAGEMENT
     *******************/

    public void setBitcoinPrice(double bitcoinPrice)
    {
        final Context context = MyApp.getContext();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        // Stored as float, so a saved 43567.89 reads back as the nearest float value rather than
        // the exact digits.
        editor.putFloat(PREFS_BITCOIN_PRICE, (float) bitcoinPrice);
        editor.apply();
    }

    public double getBitcoinPrice()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // The float is widened to double on return; 0 when no price has been stored.
        return settings.getFloat(PREFS_BITCOIN_PRICE, 0);
    }


    /*******************
     * CHECK FAVORITES MIGRATED
     *******************/

    public boolean areFavoritesMigratedFromPrefsToDb()
    {
        final Context context = MyApp.getContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // True when the favorites key is absent, either because removeFavoritePrefs has run or
        // because it was never written; false while the JSON list is still stored.
        return !settings.contains(PREFS_FAVORITES);
    }
}
