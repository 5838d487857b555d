/*
 * Upgrades a stored Realm schema step by step through a chain of if-blocks, each keyed to one
 * version number. Every block but the last edits the schema for its version and then increments
 * oldVersion, so the next block's condition becomes true and the steps run in ascending order
 * within one call. The steps add fields and create, rename and remove classes, and later steps
 * build on classes made earlier, such as the rename of CurrencyInListDto. Class and field
 * definitions have to agree with the model classes, such as the two cache classes created at
 * version 12.
 */
package com.dorbevex.coinmarketcapp.domain.database;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {
    /**
     * oldVersion is the version found on disk and serves as a mutable cursor; for example a file
     * at version 11 passes the checks for 11, 12 and 13 in turn, while a file at 13 runs only the
     * final removal.
     */
    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        // All edits go through this dynamic schema, which names classes and fields as strings, so
        // a mistyped name is not caught at compile time.
        RealmSchema schema = realm.getSchema();

        // Alert gets an int primary key here, but its currencyId starts as a String and is
        // reworked at version 11, so these two steps must keep their order.
        if(oldVersion == 0){
            schema.create("Alert")
                    .addField("id", int.class,  FieldAttribute.PRIMARY_KEY)
                    .addField("currencyId",String.class)
                    .addField("type",int.class)
                    .addField("price",double.class);
            // The increment is what lets the next check match; without it the version 1 step and
            // every later one would be skipped.
            oldVersion++;
        }
        // schema.get looks up an existing class, so this and the other Currency steps require
        // Currency to be in the schema already; new double fields read 0.0 on existing rows.
        if(oldVersion == 1){
            schema.get("Currency")
                    .addField("priceGbp",double.class)
                    .addField("priceCny",double.class);
            oldVersion++;
        }
        if(oldVersion == 2){
            schema.get("Currency")
                    .addField("priceBtc",double.class);
            oldVersion++;
        }
        if(oldVersion == 3){
            schema.get("Currency")
                    .addField("priceAud",double.class)
                    .addField("priceHkd",double.class)
                    .addField("priceIdr",double.class)
                    .addField("priceInr",double.class)
                    .addField("priceJpy",double.class)
                    .addField("priceMxn",double.class)
                    .addField("priceMyr",double.class)
                    .addField("priceRub",double.class)
                    .addField("priceSgd",double.class);
            oldVersion++;
        }
        if(oldVersion == 4){
            schema.get("Currency")
                    .addField("priceCad",double.class)
                    .addField("pricePhp",double.class)
                    .addField("priceZar",double.class);
            oldVersion++;
        }
        // ExchangeInfo has an int primary key and a single double column named RON.
        if(oldVersion == 5){
            schema.create("ExchangeInfo")
                    .addField("id", int.class,  FieldAttribute.PRIMARY_KEY)
                    .addField("RON",double.class);
            oldVersion++;
        }
        // The largest step adds two supply fields, a 24-hour volume field and a market cap field
        // per currency code, and price fields for sixteen codes that earlier steps did not add,
        // all as doubles. The name groups differ in case (volume24usd against marketCapUsd), so
        // each must be written exactly as shown.
        if(oldVersion == 6){
            schema.get("Currency")
                    .addField("supplyAvailable",double.class)
                    .addField("supplyMax",double.class)

                    .addField("volume24usd",double.class)
                    .addField("volume24eur",double.class)
                    .addField("volume24gbp",double.class)
                    .addField("volume24cny",double.class)
                    .addField("volume24aud",double.class)
                    .addField("volume24hkd",double.class)
                    .addField("volume24idr",double.class)
                    .addField("volume24inr",double.class)
                    .addField("volume24jpy",double.class)
                    .addField("volume24mxn",double.class)
                    .addField("volume24myr",double.class)
                    .addField("volume24rub",double.class)
                    .addField("volume24sgd",double.class)
                    .addField("volume24cad",double.class)
                    .addField("volume24php",double.class)
                    .addField("volume24zar",double.class)
                    .addField("volume24brl",double.class)
                    .addField("volume24chf",double.class)
                    .addField("volume24clp",double.class)
                    .addField("volume24czk",double.class)
                    .addField("volume24dkk",double.class)
                    .addField("volume24huf",double.class)
                    .addField("volume24ils",double.class)
                    .addField("volume24krw",double.class)
                    .addField("volume24nok",double.class)
                    .addField("volume24nzd",double.class)
                    .addField("volume24pkr",double.class)
                    .addField("volume24plz",double.class)
                    .addField("volume24sek",double.class)
                    .addField("volume24thb",double.class)
                    .addField("volume24try",double.class)
                    .addField("volume24twd",double.class)

                    .addField("marketCapUsd",double.class)
                    .addField("marketCapEur",double.class)
                    .addField("marketCapGbp",double.class)
                    .addField("marketCapCny",double.class)
                    .addField("marketCapAud",double.class)
                    .addField("marketCapHkd",double.class)
                    .addField("marketCapIdr",double.class)
                    .addField("marketCapInr",double.class)
                    .addField("marketCapJpy",double.class)
                    .addField("marketCapMxn",double.class)
                    .addField("marketCapMyr",double.class)
                    .addField("marketCapRub",double.class)
                    .addField("marketCapSgd",double.class)
                    .addField("marketCapCad",double.class)
                    .addField("marketCapPhp",double.class)
                    .addField("marketCapZar",double.class)
                    .addField("marketCapBrl",double.class)
                    .addField("marketCapChf",double.class)
                    .addField("marketCapClp",double.class)
                    .addField("marketCapCzk",double.class)
                    .addField("marketCapDkk",double.class)
                    .addField("marketCapHuf",double.class)
                    .addField("marketCapIls",double.class)
                    .addField("marketCapKrw",double.class)
                    .addField("marketCapNok",double.class)
                    .addField("marketCapNzd",double.class)
                    .addField("marketCapPkr",double.class)
                    .addField("marketCapPlz",double.class)
                    .addField("marketCapSek",double.class)
                    .addField("marketCapThb",double.class)
                    .addField("marketCapTry",double.class)
                    .addField("marketCapTwd",double.class)

                    .addField("priceBrl",double.class)
                    .addField("priceChf",double.class)
                    .addField("priceClp",double.class)
                    .addField("priceCzk",double.class)
                    .addField("priceDkk",double.class)
                    .addField("priceHuf",double.class)
                    .addField("priceIls",double.class)
                    .addField("priceKrw",double.class)
                    .addField("priceNok",double.class)
                    .addField("priceNzd",double.class)
                    .addField("pricePkr",double.class)
                    .addField("pricePlz",double.class)
                    .addField("priceSek",double.class)
                    .addField("priceThb",double.class)
                    .addField("priceTry",double.class)
                    .addField("priceTwd",double.class)
                    ;
            oldVersion++;
        }
        // GlobalData holds per-currency totals as long and btcPercentage as float; it is removed
        // again at version 11, so a database migrating from 7 or lower creates it here and drops
        // it later in the same call.
        if(oldVersion == 7){
            schema.create("GlobalData")
                    .addField("id", int.class,  FieldAttribute.PRIMARY_KEY)

                    .addField("totalMarketCapUsd",long.class)
                    .addField("totalMarketCapEur",long.class)
                    .addField("totalMarketCapGbp",long.class)
                    .addField("totalMarketCapCny",long.class)
                    .addField("totalMarketCapAud",long.class)
                    .addField("totalMarketCapHkd",long.class)
                    .addField("totalMarketCapIdr",long.class)
                    .addField("totalMarketCapInr",long.class)
                    .addField("totalMarketCapJpy",long.class)
                    .addField("totalMarketCapMxn",long.class)
                    .addField("totalMarketCapMyr",long.class)
                    .addField("totalMarketCapRub",long.class)
                    .addField("totalMarketCapSgd",long.class)
                    .addField("totalMarketCapCad",long.class)
                    .addField("totalMarketCapPhp",long.class)
                    .addField("totalMarketCapZar",long.class)
                    .addField("totalMarketCapBrl",long.class)
                    .addField("totalMarketCapChf",long.class)
                    .addField("totalMarketCapClp",long.class)
                    .addField("totalMarketCapCzk",long.class)
                    .addField("totalMarketCapDkk",long.class)
                    .addField("totalMarketCapHuf",long.class)
                    .addField("totalMarketCapIls",long.class)
                    .addField("totalMarketCapKrw",long.class)
                    .addField("totalMarketCapNok",long.class)
                    .addField("totalMarketCapNzd",long.class)
                    .addField("totalMarketCapPkr",long.class)
                    .addField("totalMarketCapPlz",long.class)
                    .addField("totalMarketCapSek",long.class)
                    .addField("totalMarketCapThb",long.class)
                    .addField("totalMarketCapTry",long.class)
                    .addField("totalMarketCapTwd",long.class)

                    .addField("totalVolume24usd",long.class)
                    .addField("totalVolume24eur",long.class)
                    .addField("totalVolume24gbp",long.class)
                    .addField("totalVolume24cny",long.class)
                    .addField("totalVolume24aud",long.class)
                    .addField("totalVolume24hkd",long.class)
                    .addField("totalVolume24idr",long.class)
                    .addField("totalVolume24inr",long.class)
                    .addField("totalVolume24jpy",long.class)
                    .addField("totalVolume24mxn",long.class)
                    .addField("totalVolume24myr",long.class)
                    .addField("totalVolume24rub",long.class)
                    .addField("totalVolume24sgd",long.class)
                    .addField("totalVolume24cad",long.class)
                    .addField("totalVolume24php",long.class)
                    .addField("totalVolume24zar",long.class)
                    .addField("totalVolume24brl",long.class)
                    .addField("totalVolume24chf",long.class)
                    .addField("totalVolume24clp",long.class)
                    .addField("totalVolume24czk",long.class)
                    .addField("totalVolume24dkk",long.class)
                    .addField("totalVolume24huf",long.class)
                    .addField("totalVolume24ils",long.class)
                    .addField("totalVolume24krw",long.class)
                    .addField("totalVolume24nok",long.class)
                    .addField("totalVolume24nzd",long.class)
                    .addField("totalVolume24pkr",long.class)
                    .addField("totalVolume24plz",long.class)
                    .addField("totalVolume24sek",long.class)
                    .addField("totalVolume24thb",long.class)
                    .addField("totalVolume24try",long.class)
                    .addField("totalVolume24twd",long.class)

                    .addField("btcPercentage",float.class)

            ;

            // IapDone is keyed by its String sku, so there is at most one row per sku, with
            // signature and json stored beside it.
            schema.create("IapDone")
                    .addField("sku",String.class,  FieldAttribute.PRIMARY_KEY)
                    .addField("signature",String.class)
                    .addField("json",String.class);

            // WalletTrade, like Currency, must already exist for this lookup to find it.
            schema.get("WalletTrade")
                    .addField("balanceValue",double.class)
                    .addField("balancePercentage",double.class);

            oldVersion++;
        }
        // Creation is skipped when CurrencyInListDto is already present, so such a schema passes
        // this step with only the version bump.
        if(oldVersion == 8){
            if(!schema.contains("CurrencyInListDto")){
                schema.create("CurrencyInListDto")
                        .addField("id", int.class,  FieldAttribute.PRIMARY_KEY)
                        .addField("name",String.class)
                        .addField("symbol",String.class)
                        .addField("rank",int.class)
                        .addField("slug",String.class);
            }
            oldVersion++;
        }
        // Same guard as the previous step, here for a class keyed by widgetId; version 13 removes
        // it again.
        if(oldVersion == 9){
            if(!schema.contains("WidgetCurrencyConfiguration")){
                schema.create("WidgetCurrencyConfiguration")
                        .addField("widgetId", int.class,  FieldAttribute.PRIMARY_KEY)
                        .addField("currencyId",String.class);
            }
            oldVersion++;
        }
        // Trade receives the same String comments column when it is created at version 11.
        if(oldVersion == 10){
            schema.get("WalletTrade")
                    .addField("comments",String.class);
            oldVersion++;
        }
        // Several changes share this step, and their order matters where one uses another's
        // result: the rename below needs the class created at version 8 under its old name.
        if(oldVersion == 11){

            // ApiKey has an int primary key and one String column.
            schema.create("ApiKey")
                  .addField("id", int.class,  FieldAttribute.PRIMARY_KEY)
                  .addField("apiKey",String.class);


            // Renaming keeps the existing rows; from here on the class is known as CurrencyInfo,
            // while the guard at version 8 still checks the old name.
            schema.rename("CurrencyInListDto","CurrencyInfo");

            // Favorite has the same five columns as the renamed CurrencyInfo but is a separate
            // class with its own rows.
            schema.create("Favorite")
                  .addField("id",int.class, FieldAttribute.PRIMARY_KEY)
                  .addField("name",String.class)
                  .addField("symbol",String.class)
                  .addField("slug",String.class)
                  .addField("rank",int.class);

            // The String currencyId is moved to oldCurrencyId before an int field takes the old
            // name; renaming first matters because addField refuses a name that is already used.
            // Existing rows keep their string under oldCurrencyId and start the new int field at
            // 0, since nothing here copies the values across.
            schema.get("Alert")
                  .renameField("currencyId","oldCurrencyId")
                  .addField("currencyId",int.class);

            // Trade refers to a currency by int currencyId and holds amount, invest and comments.
            schema.create("Trade")
                    .addField("id", int.class,  FieldAttribute.PRIMARY_KEY)
                    .addField("currencyId",int.class)
                    .addField("amount",double.class)
                    .addField("invest",double.class)
                    .addField("comments",String.class);

            // Removing GlobalData discards its rows; GlobalMetrics keeps only totalMarketCap and
            // totalVolume24h as doubles plus btcPercentage, with no per-currency columns.
            schema.remove("GlobalData");

            schema.create("GlobalMetrics")
                    .addField("id",int.class,  FieldAttribute.PRIMARY_KEY)

                    .addField("totalMarketCap",double.class)
                    .addField("totalVolume24h",double.class)
                    .addField("btcPercentage",float.class);


            oldVersion++;
        }
        // These classes mirror GetCurrenciesCache and GetValueInfoCache field for field: String
        // requestJson and int currencyId as primary keys, the JSON text, and a long timestamp in
        // milliseconds.
        if(oldVersion == 12){
            schema.create("GetCurrenciesCache")
                    .addField("requestJson",String.class,  FieldAttribute.PRIMARY_KEY)
                    .addField("responseJson",String.class)
                    .addField("timestamp",long.class);

            schema.create("GetValueInfoCache")
                    .addField("currencyId",int.class,  FieldAttribute.PRIMARY_KEY)
                    .addField("valueInfoJson",String.class)
                    .addField("timestamp",long.class);

            oldVersion++;
        }
        // The last step removes WidgetCurrencyConfiguration and its rows; oldVersion is not
        // incremented here, so a block for version 14 placed after this one would only run if it
        // were.
        if(oldVersion == 13){
            schema.remove("WidgetCurrencyConfiguration");
        }

    }
}
