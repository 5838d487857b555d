/*
 * Refreshes USD-based exchange rates at most once per day. When the stored timestamp is not today,
 * an AsyncTask fetches the rates JSON on a background thread. On the main thread it then keeps
 * only the "rates" object, maps it to ExchangeInfo with Jackson, saves it and stamps the time. Any
 * failure leaves the timestamp unchanged, so a later call tries again. No callback reports whether
 * or when the work finished.
 */
package com.dorbevex.coinmarketcapp.api.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.dorbevex.coinmarketcapp.api.network.Jackson;
import com.dorbevex.coinmarketcapp.api.network.RestService;
import com.dorbevex.coinmarketcapp.common.DateUtils;
import com.dorbevex.coinmarketcapp.domain.ExchangeInfo;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class GetExchangeInfoTask {

    /**
     * The tag is taken from RestService's simple name, so these log lines appear under that tag.
     */
    public static final String TAG = RestService.class.getSimpleName();

    public static void getExchangeInfo() {
        if(!todayHasBeenRetrieved()) {
            getExchangeInfoFromApi();
        }
    }

    private static boolean todayHasBeenRetrieved() {
        long timestamp = DatabaseUtils.getInstance().getExchangeInfoTimestamp();
        return DateUtils.isToday(new Date(timestamp));
    }

    private static void getExchangeInfoFromApi() {
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... objects) {
                // Each fetch builds its own client, with 30-second connect and read timeouts and
                // full-body logging.
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(logging)
                        .build();

                Request request = new Request.Builder()
                        .url("http://api.fixer.io/latest?base=USD")
                        .get()
                        .build();

                String responseString;

                // The response is closed on every path, success or not.
                try (Response response = client.newCall(request).execute()) {
                    if(response.isSuccessful()) {
                        responseString = response.body().string();
                    } else {
                        // "KO" marks both an HTTP error status and an I/O failure, and
                        // onPostExecute tests for it before parsing.
                        responseString = "KO";
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Error while fetching exchange info: " + e.getMessage());
                    responseString = "KO";
                }

                return responseString;
            }

            @Override
            protected void onPostExecute(String json) {
                super.onPostExecute(json);

                // Only the "rates" object is mapped, so {"base":"USD","rates":{"EUR":0.9}} becomes
                // {"EUR":0.9} before Jackson reads it.
                if(!json.equals("KO")) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        json = jsonObject.getJSONObject("rates").toString();

                        ExchangeInfo exchangeInfo = Jackson.DEFAULT_MAPPER.readValue(json, ExchangeInfo.class);

                        DatabaseUtils.getInstance().saveExchangeInfo(exchangeInfo);
                        // The timestamp is written only after the save succeeds; if parsing or
                        // saving throws, the catch skips it, so the data counts as not retrieved
                        // today.
                        DatabaseUtils.getInstance().setExchangeInfoTimestamp(System.currentTimeMillis());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();

    }
}
