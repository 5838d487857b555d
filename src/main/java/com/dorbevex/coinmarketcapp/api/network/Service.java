/*
 * Declares the Retrofit HTTP calls the app makes, each returning a Call that the caller must
 * execute or enqueue. Methods with an absolute URL go straight to that host. Relative paths
 * resolve against the base URL of the Retrofit instance that creates this service. AuthInterceptor
 * adds the API key header only to URLs that begin with BaseRestService.API_BASE_URL.
 */
package com.dorbevex.coinmarketcapp.api.network;

import com.dorbevex.coinmarketcapp.api.data.CurrencyApi;
import com.dorbevex.coinmarketcapp.api.data.GlobalMetricsApi;
import com.dorbevex.coinmarketcapp.api.data.GlobalMetricsApiNew;
import com.dorbevex.coinmarketcapp.api.data.responses.GetCurrenciesByIdResponse;
import com.dorbevex.coinmarketcapp.api.data.responses.ResponseApi;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Service {

    @GET("https://s2.coinmarketcap.com/generated/search/quick_search.json")
    @Headers({"Accept: application/json"})
    Call<List<CurrencyInfo>> getAllCurrencyList();

    @GET("https://s2.coinmarketcap.com/generated/stats/global.json")
    @Headers({"Accept: application/json"})
    Call<GlobalMetricsApiNew> getGlobalMetrics();

    /**
     * start and limit page through the listing, and the sort, direction and convert strings pass
     * through unchanged; Retrofit omits any query parameter whose String value is null.
     */
    @GET("cryptocurrency/listings/latest")
    Call<ResponseApi<List<CurrencyApi>>> getCurrencies(@Query("start") int start,
                                                       @Query("limit") int limit,
                                                       @Query("sort") String sortParam,
                                                       @Query("sort_dir") String sortDir,
                                                       @Query("convert") String convert);

    /**
     * The caller joins the ids with commas itself, for example "1,1027", and they go out as a
     * single id parameter.
     */
    @GET("cryptocurrency/quotes/latest")
    Call<ResponseApi<GetCurrenciesByIdResponse>> getCurrenciesById(@Query("id") String idsCommaSeparated,
                                                                   @Query("convert") String convert);

    /**
     * Overloads the no-argument getGlobalMetrics, and the argument count picks which endpoint is
     * called.
     */
    @GET("global-metrics/quotes/latest")
    Call<ResponseApi<GlobalMetricsApi>> getGlobalMetrics(@Query("convert") String convert);

    @GET
    @Headers({"Accept: application/json"})
    Call<ResponseBody> getChartInfo(@Url String url);


}
