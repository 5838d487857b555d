/*
 * Configures the shared mapper to read dates as year-month-day and skip unknown properties, and
 * adds two deserializers for response shapes that do not map field by field.
 */
package com.dorbevex.coinmarketcapp.api.network;

import com.dorbevex.coinmarketcapp.api.data.CurrencyApi;
import com.dorbevex.coinmarketcapp.api.data.GlobalMetricsApi;
import com.dorbevex.coinmarketcapp.api.data.responses.GetCurrenciesByIdResponse;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility class holding the default {@link ObjectMapper} used for the Jackson library.
 */
public class Jackson {

    public static ObjectMapper DEFAULT_MAPPER = new ObjectMapper()
            .setDateFormat(new SimpleDateFormat("yyyy-MM-dd"))
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .registerModule(new SimpleModule().addDeserializer(GetCurrenciesByIdResponse.class, new GetCurrenciesByIdDeserializer())
                    .addDeserializer(GlobalMetricsApi.class, new GetGlobalMetricsDeserializer()));

    public static class GetCurrenciesByIdDeserializer extends JsonDeserializer<GetCurrenciesByIdResponse> {

        @Override
        public GetCurrenciesByIdResponse deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            // The by-id data is an object keyed by currency id, e.g. {"1":{...},"1027":{...}}; the
            // keys are dropped and each value becomes one CurrencyApi, giving a list of two in
            // field order.
            JsonNode node = parser.getCodec().readTree(parser);
            List<CurrencyApi> currencies = new ArrayList<>();
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> fieldEntry = fields.next();
                // Each value is written back to JSON text and read again with the shared mapper,
                // so CurrencyApi decodes with the same settings.
                CurrencyApi currencyApi = DEFAULT_MAPPER.readValue(String.valueOf(fieldEntry.getValue()), CurrencyApi.class);
                currencies.add(currencyApi);
            }
            return new GetCurrenciesByIdResponse(currencies);
        }
    }


    public static class GetGlobalMetricsDeserializer extends JsonDeserializer<GlobalMetricsApi> {

        @Override
        public GlobalMetricsApi deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            JsonNode node = parser.getCodec().readTree(parser);
            GlobalMetricsApi globalMetricsApi = new GlobalMetricsApi();
            globalMetricsApi.setBtcPercentage(node.get("btc_dominance").floatValue());
            // The quote is picked by the stored convert currency, e.g. EUR reads quote.EUR;
            // getGlobalMetrics reads the same setting when it sends the request.
            String convert = DatabaseUtils.getInstance().getConvert();
            JsonNode quoteNode = node.get("quote").get(convert);
            // asLong drops any fraction of the totals.
            globalMetricsApi.setTotalMarketCap(quoteNode.get("total_market_cap").asLong());
            globalMetricsApi.setTotal24hvolume(quoteNode.get("total_volume_24h").asLong());

            return globalMetricsApi;
        }
    }
}
