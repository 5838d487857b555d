/*
 * Serves the app's market data through one shared service, checking the local database first and
 * going to the network only when needed. getCurrencies reuses a valid cached page for the same
 * request; getCurrenciesById rebuilds models from per-currency value caches and fetches only when
 * that fails. Fresh results are stored back (the page cache, each currency's value info and the
 * bitcoin price) before being mapped to UI models. Most wrapper callbacks forward onError and
 * onFinish to the caller, so it sees the same ordering that BaseRestService gives.
 */
package com.dorbevex.coinmarketcapp.api.network;

import android.text.TextUtils;

import com.dorbevex.coinmarketcapp.api.data.CurrencyApi;
import com.dorbevex.coinmarketcapp.api.data.ErrorApi;
import com.dorbevex.coinmarketcapp.api.data.GlobalMetricsApi;
import com.dorbevex.coinmarketcapp.api.data.ValueInfo;
import com.dorbevex.coinmarketcapp.api.data.mapper.CurrencyApiListMapper;
import com.dorbevex.coinmarketcapp.api.data.mapper.CurrencyInfoMapper;
import com.dorbevex.coinmarketcapp.api.data.mapper.GlobalMetricsMapper;
import com.dorbevex.coinmarketcapp.api.data.requests.GetChartInfoParamsRequest;
import com.dorbevex.coinmarketcapp.api.data.requests.GetChartInfoRequest;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesByIdRequest;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;
import com.dorbevex.coinmarketcapp.api.data.responses.GetCurrenciesByIdResponse;
import com.dorbevex.coinmarketcapp.api.data.responses.ResponseApi;
import com.dorbevex.coinmarketcapp.common.CrashlyticsUtils;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.GlobalMetrics;
import com.dorbevex.coinmarketcapp.domain.cache.GetCurrenciesCache;
import com.dorbevex.coinmarketcapp.domain.cache.GetValueInfoCache;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class RestService extends BaseRestService {

    public static final String TAG = "RestService";
    private static RestService singletonService = null;

    /**
     * Lazily creates the one instance; every caller shares it, and with it the base class's quota
     * retry counter.
     */
    public static RestService getInstance() {
        if (singletonService == null) {
            singletonService = new RestService();
        }
        return singletonService;
    }


    public void getCurrencies(GetCurrenciesRequest request, ConnectionCallback<List<CurrencyModel>> callback) {
        GetCurrenciesCache getCurrenciesCache = DatabaseUtils.getInstance().getGetCurrenciesCache(request);
        // A cache hit answers synchronously on the calling thread, with onResults then onFinish,
        // as the network path would.
        if (getCurrenciesCache != null && getCurrenciesCache.isValidCache()) {
                List<CurrencyModel> currencyModels = new CurrencyApiListMapper().map(getCurrenciesCache.getResponse());
                callback.onResults(currencyModels);
                callback.onFinish();
        } else {
            // The wrapper receives the raw ResponseApi so an error status can be checked before
            // mapping.
            execute(new ConnectionCallback<ResponseApi<List<CurrencyApi>>>() {
                        @Override
                        public void onResults(ResponseApi<List<CurrencyApi>> results) {
                            if (hasError(results)) {
                                callback.onError(results.getError());
                            } else {
                                List<CurrencyApi> currencyApiList = results.getData();
                                // The stored page holds the API objects, which the cache branch
                                // above maps again on each hit.
                                saveCurrenciesInCache(results, request);
                                // Also fills the per-id caches that getCurrenciesById reads, so a
                                // list load can serve later lookups.
                                saveValueInfoInCache(currencyApiList);
                                updateBitcoinPrice(currencyApiList);
                                List<CurrencyModel> currencyModels = new CurrencyApiListMapper().map(currencyApiList);
                                callback.onResults(currencyModels);
                            }
                        }

                        @Override
                        public void onError(ErrorApi errorApi) {
                            callback.onError(errorApi);
                        }

                        @Override
                        public void onFinish() {
                            callback.onFinish();
                        }
                    }, service.getCurrencies(request.getOffset(), request.getLimit(), request.getSortOptions().getSort(), request.getSortOptions().getSortDir(),
                            request.getConvert())
            );
        }
    }

    /**
     * Keys the stored page by the request, so a later call with the same request can reuse it.
     */
    private void saveCurrenciesInCache(ResponseApi<List<CurrencyApi>> results, GetCurrenciesRequest request) {
        GetCurrenciesCache currenciesCache = new GetCurrenciesCache(request, results.getData());
        DatabaseUtils.getInstance().saveGetCurrenciesCache(currenciesCache);
    }

    private void saveValueInfoInCache(List<CurrencyApi> currencies) {
        // A null data list saves nothing; currencies without local value info are skipped.
        if (currencies == null) {
            return;
        }
        for (CurrencyApi currencyApi : currencies) {
            if (currencyApi.getValueInfoInLocal() != null) {
                GetValueInfoCache getValueInfoCache = new GetValueInfoCache(currencyApi.getId(), currencyApi.getValueInfoInLocal());
                DatabaseUtils.getInstance().saveGetValueInfoCache(getValueInfoCache);
            }
        }
    }

    private void updateBitcoinPrice(List<CurrencyApi> currencies) {
        for (CurrencyApi currencyApi : currencies) {
            // Matches the symbol ignoring case; each match with value info overwrites the stored
            // price, so the last one wins.
            if (ValueInfo.BTC_SYMBOL.equalsIgnoreCase(currencyApi.getSymbol())) {
                ValueInfo valueInfo = currencyApi.getValueInfoInLocal();
                if (valueInfo != null) {
                    DatabaseUtils.getInstance().setBitcoinPrice(valueInfo.getPrice());
                }
            }
        }
    }


    /**
     * All-or-nothing: returns null when the list is null or any entry is missing or expired, which
     * makes the caller fetch every id again. A currency whose stored info maps to no model is left
     * out, so the result can be shorter than the request.
     */
    private List<CurrencyModel> createCurrencyModelListFromCache(List<GetValueInfoCache> getValueInfoCacheList) {
        if (getValueInfoCacheList == null) {
            return null;
        }

        List<CurrencyModel> currencyModels = new ArrayList<>();
        for (GetValueInfoCache getValueInfoCache : getValueInfoCacheList) {
            if (getValueInfoCache == null || !getValueInfoCache.isValidCache()) {
                return null;
            }
            CurrencyInfo currencyInfo = DatabaseUtils.getInstance().getCurrencyInfo(getValueInfoCache.getCurrencyId());
            CurrencyModel currencyModel = new CurrencyInfoMapper().map(currencyInfo);
            if (currencyModel != null) {
                currencyModel.setValueInfo(getValueInfoCache.getValueInfo());
                currencyModels.add(currencyModel);
            }
        }
        return currencyModels;
    }

    public void getCurrenciesById(GetCurrenciesByIdRequest request, ConnectionCallback<List<CurrencyModel>> callback) {
        List<CurrencyModel> currencyModels = createCurrencyModelListFromCache(DatabaseUtils.getInstance().getGetValueInfoCacheList(request));
        // An empty list, e.g. when no ids are cached, also goes to the network.
        if (currencyModels != null && !currencyModels.isEmpty()) {
            callback.onResults(currencyModels);
            callback.onFinish();
        } else {
            execute(new ConnectionCallback<ResponseApi<GetCurrenciesByIdResponse>>() {
                        @Override
                        public void onResults(ResponseApi<GetCurrenciesByIdResponse> results) {
                            if (hasError(results)) {
                                callback.onError(results.getError());
                            } else {
                                List<CurrencyApi> currencies = results.getData().getCurrencies();
                                // Stores fresh value info per id, so the next lookup for these ids
                                // can be served from cache.
                                saveValueInfoInCache(currencies);
                                updateBitcoinPrice(currencies);
                                List<CurrencyModel> currencyModels = new CurrencyApiListMapper().map(currencies);
                                callback.onResults(currencyModels);
                            }
                        }

                        @Override
                        public void onError(ErrorApi errorApi ) {
                            // Runs before the caller is told, so stored favourites and trades for
                            // an id the API rejects are gone by then.
                            deleteWrongCurrencyIfNecessary(errorApi);
                            callback.onError(errorApi);
                        }

                        @Override
                        public void onFinish() {
                            callback.onFinish();
                        }
                    }, service.getCurrenciesById(request.getIds(), request.getConvert())
            );
        }
    }

    private void deleteWrongCurrencyIfNecessary(ErrorApi errorApi) {
        // Takes the first digit run of the message, e.g. unknown id 99999 gives 99999; -1 means no
        // id was found and nothing is deleted.
        int currencyId = getIdForErrorMessage(errorApi.getMessage());
        if (currencyId != -1) {
            CrashlyticsUtils.sendLogWrongCurrencyId(errorApi);
            DatabaseUtils.getInstance().deleteFavorite(currencyId);
            DatabaseUtils.getInstance().deleteTradeByCurrencyId(currencyId);
        }
    }

    private int getIdForErrorMessage(String errorMessage) {
        // contains is a plain substring test, so the letters id anywhere in the message qualify.
        if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("id")) {
            Pattern pattern = Pattern.compile("(\\d+)");
            Matcher matcher = pattern.matcher(errorMessage);
            if (matcher.find()) {
                return Integer.parseInt(matcher.group());
            }
        }
        return -1;
    }

    public void getGlobalMetrics(ConnectionCallback<GlobalMetricsApi> callback) {
        // Read once when the request is built; the deserializer reads the same setting to pick the
        // quote.
        String convert = DatabaseUtils.getInstance().getConvert();
        execute(new ConnectionCallback<ResponseApi<GlobalMetricsApi>>() {
                    @Override
                    public void onResults(ResponseApi<GlobalMetricsApi> response) {
                        // Saves the metrics and a timestamp before handing the data on; an
                        // error in the body goes to onError, and a null response gives null
                        // results.
                        if (hasError(response)) {
                            callback.onError(response.getError());
                        } else if (response != null) {
                            GlobalMetrics globalMetrics = new GlobalMetricsMapper().map(response.getData());
                            DatabaseUtils.getInstance().saveGlobalMetrics(globalMetrics);
                            // The timestamp records when the stored metrics were last refreshed.
                            DatabaseUtils.getInstance().setGlobalMetricsTimestamp(System.currentTimeMillis());
                            // Callers get the API object, not the mapped domain metrics.
                            callback.onResults(response.getData());
                        } else {
                            callback.onResults(null);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onError(ErrorApi errorApi) {
                        callback.onError(errorApi);
                    }
                }, service.getGlobalMetrics(convert)
        );
    }


    public void getChartInfo(GetChartInfoParamsRequest request, ConnectionCallback<GetChartInfoRequest> callback) {
        // Chart data arrives as a raw body, which GetChartInfoRequest parses; every error is
        // reported as the generic unknown error.
        execute(new ConnectionCallback<ResponseBody>() {
                    @Override
                    public void onResults(ResponseBody responseBody) {
                        GetChartInfoRequest chartInfoRequest = new GetChartInfoRequest(responseBody);
                        callback.onResults(chartInfoRequest);
                    }

                    @Override
                    public void onError(ErrorApi errorApi) {
                        callback.onError(new ErrorApi(ErrorApi.ERROR.ERROR_UNKNOWN));
                    }

                    @Override
                    protected void onFinish() {
                        callback.onFinish();
                    }
                }, service.getChartInfo(request.getUrl())
        );
    }


    /**
     * Refreshes the stored list of all currencies. The caller is told only through onFinish and
     * only when a body arrives; an error or an offline state runs the wrapper's default handlers
     * and never reaches it. An empty or null list leaves the stored data and its timestamp
     * unchanged.
     */
    public void getAllCurrenciesInfo(ConnectionCallback callback){
        execute(new ConnectionCallback<List<CurrencyInfo>>() {
            @Override
            public void onResults(List<CurrencyInfo> results) {
                if(results!=null && !results.isEmpty()) {
                    DatabaseUtils.getInstance().saveAllCurrenciesInfo(results);
                    DatabaseUtils.getInstance().setAllCurrenciesInfoTimestamp(System.currentTimeMillis());
                }
                callback.onFinish();
            }

        }, service.getAllCurrencyList() );
    }
}
