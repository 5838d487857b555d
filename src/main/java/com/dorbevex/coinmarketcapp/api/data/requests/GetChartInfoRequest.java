/*
 * Parses a chart response body into a list of timestamp and price points. The constructor reads
 * the whole body and walks every key of its data object, reading each key as a UTC time. For each
 * key it takes the first number of the first array found under that time as the price. Any read or
 * parse failure is printed and stops the loop, which keeps the points gathered so far.
 */
package com.dorbevex.coinmarketcapp.api.data.requests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetChartInfoRequest {

    private static final String DATE_FORMAT_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private List<PriceInChart> priceInChartList;

    public GetChartInfoRequest(ResponseBody responseBody){

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_ISO_8601, Locale.US);
        // Keys end in a literal Z, so the zone is forced to UTC; without this, parsed times would
        // shift by the device's offset.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        // With no body the list stays null, and the getter returns null.
        if(responseBody == null){
            return;
        }

        try {

            String json = responseBody.string();

            JSONObject dataObjects = new JSONObject(json).getJSONObject("data");

            for (int i = 0; i < dataObjects.length(); i++) {
                String times = dataObjects.names().getString(i);
                long timestamp = sdf.parse(times).getTime();

                // Which inner array counts as first depends on the order the key iterator returns.
                JSONObject timeInArray = dataObjects.getJSONObject(times);
                // Get first array

                JSONArray quotesArray = timeInArray.getJSONArray(timeInArray.keys().next());

                double price = quotesArray.getDouble(0);

                addPriceInChart(timestamp, price);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<PriceInChart> getPriceInChartList() {
        return priceInChartList;
    }

    private void addPriceInChart(long timestamp, double price){
        // The list is created lazily, so an empty data object also leaves it null.
        if(priceInChartList == null){
            priceInChartList = new ArrayList<>();
        }
        PriceInChart priceInChart = new PriceInChart(timestamp, price);
        priceInChartList.add(priceInChart);
    }

    public static class PriceInChart {
        private long timestamp;
        private double price;

        PriceInChart(long timestamp, double price){
            this.timestamp = timestamp;
            this.price = price;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public double getPrice() {
            return price;
        }
    }
}
