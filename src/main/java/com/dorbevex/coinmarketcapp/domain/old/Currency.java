/*
 * Models one cryptocurrency's market snapshot as a single object that is parsed from JSON through
 * Jackson annotations, stored through Realm keyed by id, and passed between Android components as
 * a Parcelable. Values are kept in many fiat currencies at once. getPrice, getMarketCap and
 * getVolume24 pick one of them by the conversion key read from DatabaseUtils on every call. The
 * formatted getters prefix that pick with the symbol from ConvertValues and round it for display.
 * Icons come from, in order, a file that downloadImage saves under ImageUtils.getImagePath, a
 * drawable named after the symbol, and finally the app logo.
 */
package com.dorbevex.coinmarketcapp.domain.old;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.dorbevex.coinmarketcapp.MyApp;
import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.dorbevex.coinmarketcapp.common.ImageUtils;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.ExchangeInfo;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * One instance holds every field at once: volume, market cap and price in each supported fiat
 * currency, plus rank, supply and percent changes. Adding a currency means touching the field
 * list, the Parcel constructor, writeToParcel (in matching order), the accessors, and the matching
 * ternary chain in getMarketCap, getVolume24 and getPrice. A field left out of any of these is
 * silently skipped when parcelled or never chosen for display.
 */
@Deprecated
public class Currency extends RealmObject implements Parcelable {

    /**
     * Its value is spelled exactly as the constant's own name. Code that puts a Currency into and
     * gets it out of a keyed bundle should use this constant on both sides so the two keys always
     * agree.
     */
    public static final String EXTRA_CURRENCY = "EXTRA_CURRENCY";

    /**
     * The sort codes come in pairs for each key (rank, value, 1h, 24h, 7d, name). The ascending
     * code is always even and the descending code is the next odd number. So code divided by 2
     * gives the key's position and code modulo 2 gives the direction; for example 7 is key 3 (24h)
     * in descending order.
     */
    public static final int SORT_BY_RANK_ASC = 0;
    public static final int SORT_BY_RANK_DESC = 1;
    public static final int SORT_BY_VALUE_ASC = 2;
    public static final int SORT_BY_VALUE_DESC = 3;
    public static final int SORT_BY_LAST_1H_ASC = 4;
    public static final int SORT_BY_LAST_1H_DESC = 5;
    public static final int SORT_BY_LAST_24H_ASC = 6;
    public static final int SORT_BY_LAST_24H_DESC = 7;
    public static final int SORT_BY_LAST_7D_ASC = 8;
    public static final int SORT_BY_LAST_7D_DESC = 9;
    public static final int SORT_BY_NAME_ASC = 10;
    public static final int SORT_BY_NAME_DESC = 11;

    /**
     * BTC_SYMBOL is compared in getPriceBtcFormatted, which skips the bitcoin-denominated price
     * for the coin whose symbol equals it. It is also used as the unit label in that string.
     */
    public static final String BTC_ID = "bitcoin";
    public static final String BTC_SYMBOL = "BTC";

    /**
     * This is both the JSON "id" and Realm's primary key, so two parsed objects with the same id
     * map to the same stored row. It is also the key ImageUtils.getImagePath uses for the cached
     * icon file, which ties downloadImage and getImageBitmap to the same path.
     */
    @PrimaryKey
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * The symbol feeds getNameAndSymbol, the drawable lookup in getImageResource and the bitcoin
     * check in getPriceBtcFormatted. A null symbol therefore makes getImageResource throw when
     * toLowerCase is called.
     */
    @JsonProperty("symbol")
    private String symbol;

    @JsonProperty("rank")
    private int rank;

    /**
     * Both supply fields default to 0 when the JSON omits them. getSupplyMaxFormatted treats 0 as
     * "no value" and shows "--", but getSupplyAvailableFormatted has no such check and shows "0".
     */
    @JsonProperty("available_supply")
    private double supplyAvailable;

    @JsonProperty("max_supply")
    private double supplyMax;

    /**
     * The JSON keys in this group begin with a digit, which a Java identifier cannot, so the
     * explicit JsonProperty names are what bind these keys to the volume24 fields. Each field
     * keeps the 24-hour volume already expressed in one fiat currency, and getVolume24 chooses
     * among them.
     */
    @JsonProperty("24h_volume_usd")
    private double volume24usd;

    @JsonProperty("24h_volume_eur")
    private double volume24eur;

    @JsonProperty("24h_volume_gbp")
    private double volume24gbp;

    @JsonProperty("24h_volume_cny")
    private double volume24cny;

    @JsonProperty("24h_volume_aud")
    private double volume24aud;

    @JsonProperty("24h_volume_hkd")
    private double volume24hkd;

    @JsonProperty("24h_volume_idr")
    private double volume24idr;

    @JsonProperty("24h_volume_inr")
    private double volume24inr;

    @JsonProperty("24h_volume_jpy")
    private double volume24jpy;

    @JsonProperty("24h_volume_mxn")
    private double volume24mxn;

    @JsonProperty("24h_volume_myr")
    private double volume24myr;

    @JsonProperty("24h_volume_rub")
    private double volume24rub;

    @JsonProperty("24h_volume_sgd")
    private double volume24sgd;

    @JsonProperty("24h_volume_cad")
    private double volume24cad;

    @JsonProperty("24h_volume_php")
    private double volume24php;

    @JsonProperty("24h_volume_zar")
    private double volume24zar;

    @JsonProperty("24h_volume_brl")
    private double volume24brl;

    @JsonProperty("24h_volume_chf")
    private double volume24chf;

    @JsonProperty("24h_volume_clp")
    private double volume24clp;

    @JsonProperty("24h_volume_czk")
    private double volume24czk;

    @JsonProperty("24h_volume_dkk")
    private double volume24dkk;

    @JsonProperty("24h_volume_huf")
    private double volume24huf;

    @JsonProperty("24h_volume_ils")
    private double volume24ils;

    @JsonProperty("24h_volume_krw")
    private double volume24krw;

    @JsonProperty("24h_volume_nok")
    private double volume24nok;

    @JsonProperty("24h_volume_nzd")
    private double volume24nzd;

    @JsonProperty("24h_volume_pkr")
    private double volume24pkr;

    @JsonProperty("24h_volume_plz")
    private double volume24plz;

    @JsonProperty("24h_volume_sek")
    private double volume24sek;

    @JsonProperty("24h_volume_thb")
    private double volume24thb;

    @JsonProperty("24h_volume_try")
    private double volume24try;

    @JsonProperty("24h_volume_twd")
    private double volume24twd;

    /**
     * Market capitalisation is kept per fiat currency and read by getMarketCap. marketCapUsd also
     * doubles as the base for the Romanian leu branch there, which multiplies it by an exchange
     * rate instead of reading a stored field.
     */
    @JsonProperty("market_cap_usd")
    private double marketCapUsd;

    @JsonProperty("market_cap_eur")
    private double marketCapEur;

    @JsonProperty("market_cap_gbp")
    private double marketCapGbp;

    @JsonProperty("market_cap_cny")
    private double marketCapCny;

    @JsonProperty("market_cap_aud")
    private double marketCapAud;

    @JsonProperty("market_cap_hkd")
    private double marketCapHkd;

    @JsonProperty("market_cap_idr")
    private double marketCapIdr;

    @JsonProperty("market_cap_inr")
    private double marketCapInr;

    @JsonProperty("market_cap_jpy")
    private double marketCapJpy;

    @JsonProperty("market_cap_mxn")
    private double marketCapMxn;

    @JsonProperty("market_cap_myr")
    private double marketCapMyr; //Ringgit

    @JsonProperty("market_cap_rub")
    private double marketCapRub;

    @JsonProperty("market_cap_sgd")
    private double marketCapSgd;

    @JsonProperty("market_cap_cad")
    private double marketCapCad;

    @JsonProperty("market_cap_php")
    private double marketCapPhp;

    @JsonProperty("market_cap_zar")
    private double marketCapZar;

    @JsonProperty("market_cap_brl")
    private double marketCapBrl;

    @JsonProperty("market_cap_chf")
    private double marketCapChf;

    @JsonProperty("market_cap_clp")
    private double marketCapClp;

    @JsonProperty("market_cap_czk")
    private double marketCapCzk;

    @JsonProperty("market_cap_dkk")
    private double marketCapDkk;

    @JsonProperty("market_cap_huf")
    private double marketCapHuf;

    @JsonProperty("market_cap_ils")
    private double marketCapIls;

    @JsonProperty("market_cap_krw")
    private double marketCapKrw;

    @JsonProperty("market_cap_nok")
    private double marketCapNok;

    @JsonProperty("market_cap_nzd")
    private double marketCapNzd;

    @JsonProperty("market_cap_pkr")
    private double marketCapPkr;

    @JsonProperty("market_cap_plz")
    private double marketCapPlz;

    @JsonProperty("market_cap_sek")
    private double marketCapSek;

    @JsonProperty("market_cap_thb")
    private double marketCapThb;

    @JsonProperty("market_cap_try")
    private double marketCapTry;

    @JsonProperty("market_cap_twd")
    private double marketCapTwd;

    /**
     * priceBtc is the price expressed in bitcoin. It is not part of the getPrice chain and is
     * shown only through getPriceBtcFormatted with eight decimals.
     */
    @JsonProperty("price_btc")
    private double priceBtc;

    /**
     * The per-currency prices are selected by getPrice. priceUsd is both the fallback when no
     * conversion key matches and the base multiplied by the exchange rate for the Romanian leu
     * branch.
     */
    @JsonProperty("price_usd")
    private double priceUsd;

    @JsonProperty("price_eur")
    private double priceEur;

    @JsonProperty("price_gbp")
    private double priceGbp;

    @JsonProperty("price_cny")
    private double priceCny;

    @JsonProperty("price_aud")
    private double priceAud;

    @JsonProperty("price_hkd")
    private double priceHkd;

    @JsonProperty("price_idr")
    private double priceIdr;

    @JsonProperty("price_inr")
    private double priceInr;

    @JsonProperty("price_jpy")
    private double priceJpy;

    @JsonProperty("price_mxn")
    private double priceMxn;

    @JsonProperty("price_myr")
    private double priceMyr;

    @JsonProperty("price_rub")
    private double priceRub; //Russo

    @JsonProperty("price_sgd")
    private double priceSgd;

    @JsonProperty("price_cad")
    private double priceCad;

    @JsonProperty("price_php")
    private double pricePhp;

    @JsonProperty("price_zar")
    private double priceZar;

    @JsonProperty("price_brl")
    private double priceBrl;

    @JsonProperty("price_chf")
    private double priceChf;

    @JsonProperty("price_clp")
    private double priceClp;

    @JsonProperty("price_czk")
    private double priceCzk;

    @JsonProperty("price_dkk")
    private double priceDkk;

    @JsonProperty("price_huf")
    private double priceHuf;

    @JsonProperty("price_ils")
    private double priceIls;

    @JsonProperty("price_krw")
    private double priceKrw;

    @JsonProperty("price_nok")
    private double priceNok;

    @JsonProperty("price_nzd")
    private double priceNzd;

    @JsonProperty("price_pkr")
    private double pricePkr;

    @JsonProperty("price_plz")
    private double pricePlz;

    @JsonProperty("price_sek")
    private double priceSek;

    @JsonProperty("price_thb")
    private double priceThb;

    @JsonProperty("price_try")
    private double priceTry;

    @JsonProperty("price_twd")
    private double priceTwd;

    /**
     * The percent changes are stored as already-scaled percentages, not fractions.
     * getPercentageFormatted appends "%" without multiplying, so a stored 2.5 is shown as "2.50%".
     */
    @JsonProperty("percent_change_1h")
    private double percent1h;

    @JsonProperty("percent_change_24h")
    private double percent24h;

    @JsonProperty("percent_change_7d")
    private double percent7d;

    /**
     * lastUpdated is held as a long copied straight from the JSON and the Parcel. No code here
     * converts or compares it, so its unit is whatever the source sent.
     */
    @JsonProperty("last_updated")
    private long lastUpdated;

    /**
     * Realm requires a public no-argument constructor on RealmObject subclasses to create managed
     * instances. Jackson's default deserialisation also uses it before filling the annotated
     * fields.
     */
    public Currency() {
    }

    /**
     * Rebuilds an instance for CREATOR by reading values in exactly the order writeToParcel wrote
     * them: three strings, one int, the doubles group by group, then one long. Parcel values carry
     * no names, so swapping, adding or removing a read without the mirror change in writeToParcel
     * shifts every later field into the wrong slot.
     */
    protected Currency(Parcel in) {
        id = in.readString();
        name = in.readString();
        symbol = in.readString();
        rank = in.readInt();
        supplyAvailable = in.readDouble();
        supplyMax = in.readDouble();
        volume24usd = in.readDouble();
        volume24eur = in.readDouble();
        volume24gbp = in.readDouble();
        volume24cny = in.readDouble();
        volume24aud = in.readDouble();
        volume24hkd = in.readDouble();
        volume24idr = in.readDouble();
        volume24inr = in.readDouble();
        volume24jpy = in.readDouble();
        volume24mxn = in.readDouble();
        volume24myr = in.readDouble();
        volume24rub = in.readDouble();
        volume24sgd = in.readDouble();
        volume24cad = in.readDouble();
        volume24php = in.readDouble();
        volume24zar = in.readDouble();
        volume24brl = in.readDouble();
        volume24chf = in.readDouble();
        volume24clp = in.readDouble();
        volume24czk = in.readDouble();
        volume24dkk = in.readDouble();
        volume24huf = in.readDouble();
        volume24ils = in.readDouble();
        volume24krw = in.readDouble();
        volume24nok = in.readDouble();
        volume24nzd = in.readDouble();
        volume24pkr = in.readDouble();
        volume24plz = in.readDouble();
        volume24sek = in.readDouble();
        volume24thb = in.readDouble();
        volume24try = in.readDouble();
        volume24twd = in.readDouble();
        marketCapUsd = in.readDouble();
        marketCapEur = in.readDouble();
        marketCapGbp = in.readDouble();
        marketCapCny = in.readDouble();
        marketCapAud = in.readDouble();
        marketCapHkd = in.readDouble();
        marketCapIdr = in.readDouble();
        marketCapInr = in.readDouble();
        marketCapJpy = in.readDouble();
        marketCapMxn = in.readDouble();
        marketCapMyr = in.readDouble();
        marketCapRub = in.readDouble();
        marketCapSgd = in.readDouble();
        marketCapCad = in.readDouble();
        marketCapPhp = in.readDouble();
        marketCapZar = in.readDouble();
        marketCapBrl = in.readDouble();
        marketCapChf = in.readDouble();
        marketCapClp = in.readDouble();
        marketCapCzk = in.readDouble();
        marketCapDkk = in.readDouble();
        marketCapHuf = in.readDouble();
        marketCapIls = in.readDouble();
        marketCapKrw = in.readDouble();
        marketCapNok = in.readDouble();
        marketCapNzd = in.readDouble();
        marketCapPkr = in.readDouble();
        marketCapPlz = in.readDouble();
        marketCapSek = in.readDouble();
        marketCapThb = in.readDouble();
        marketCapTry = in.readDouble();
        marketCapTwd = in.readDouble();
        priceBtc = in.readDouble();
        priceUsd = in.readDouble();
        priceEur = in.readDouble();
        priceGbp = in.readDouble();
        priceCny = in.readDouble();
        priceAud = in.readDouble();
        priceHkd = in.readDouble();
        priceIdr = in.readDouble();
        priceInr = in.readDouble();
        priceJpy = in.readDouble();
        priceMxn = in.readDouble();
        priceMyr = in.readDouble();
        priceRub = in.readDouble();
        priceSgd = in.readDouble();
        priceCad = in.readDouble();
        pricePhp = in.readDouble();
        priceZar = in.readDouble();
        priceBrl = in.readDouble();
        priceChf = in.readDouble();
        priceClp = in.readDouble();
        priceCzk = in.readDouble();
        priceDkk = in.readDouble();
        priceHuf = in.readDouble();
        priceIls = in.readDouble();
        priceKrw = in.readDouble();
        priceNok = in.readDouble();
        priceNzd = in.readDouble();
        pricePkr = in.readDouble();
        pricePlz = in.readDouble();
        priceSek = in.readDouble();
        priceThb = in.readDouble();
        priceTry = in.readDouble();
        priceTwd = in.readDouble();
        // The three percent fields and lastUpdated come last, matching the tail of writeToParcel.
        // A new field should be added at the same position in both methods.
        percent1h = in.readDouble();
        percent24h = in.readDouble();
        percent7d = in.readDouble();
        lastUpdated = in.readLong();
    }

    /**
     * Returns 0 because the object writes only strings and primitives and holds no file
     * descriptors, so no special contents flag is needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires a public static field named CREATOR on every Parcelable. The Parcel
     * framework uses it to rebuild instances and typed arrays when the object is unparcelled.
     */
    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which holds the field order shared
            // with writeToParcel.
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            // Returns an array of the requested length with every slot null; the framework fills
            // the slots afterwards.
            return new Currency[size];
        }
    };

    /**
     * Writes every field, with no names, in the fixed order the Parcel constructor reads back. The
     * flags argument is ignored because the output never changes with it. A null id, name or
     * symbol is allowed, since Parcel's writeString and readString carry nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeInt(rank);
        dest.writeDouble(supplyAvailable);
        dest.writeDouble(supplyMax);
        dest.writeDouble(volume24usd);
        dest.writeDouble(volume24eur);
        dest.writeDouble(volume24gbp);
        dest.writeDouble(volume24cny);
        dest.writeDouble(volume24aud);
        dest.writeDouble(volume24hkd);
        dest.writeDouble(volume24idr);
        dest.writeDouble(volume24inr);
        dest.writeDouble(volume24jpy);
        dest.writeDouble(volume24mxn);
        dest.writeDouble(volume24myr);
        dest.writeDouble(volume24rub);
        dest.writeDouble(volume24sgd);
        dest.writeDouble(volume24cad);
        dest.writeDouble(volume24php);
        dest.writeDouble(volume24zar);
        dest.writeDouble(volume24brl);
        dest.writeDouble(volume24chf);
        dest.writeDouble(volume24clp);
        dest.writeDouble(volume24czk);
        dest.writeDouble(volume24dkk);
        dest.writeDouble(volume24huf);
        dest.writeDouble(volume24ils);
        dest.writeDouble(volume24krw);
        dest.writeDouble(volume24nok);
        dest.writeDouble(volume24nzd);
        dest.writeDouble(volume24pkr);
        dest.writeDouble(volume24plz);
        dest.writeDouble(volume24sek);
        dest.writeDouble(volume24thb);
        dest.writeDouble(volume24try);
        dest.writeDouble(volume24twd);
        dest.writeDouble(marketCapUsd);
        dest.writeDouble(marketCapEur);
        dest.writeDouble(marketCapGbp);
        dest.writeDouble(marketCapCny);
        dest.writeDouble(marketCapAud);
        dest.writeDouble(marketCapHkd);
        dest.writeDouble(marketCapIdr);
        dest.writeDouble(marketCapInr);
        dest.writeDouble(marketCapJpy);
        dest.writeDouble(marketCapMxn);
        dest.writeDouble(marketCapMyr);
        dest.writeDouble(marketCapRub);
        dest.writeDouble(marketCapSgd);
        dest.writeDouble(marketCapCad);
        dest.writeDouble(marketCapPhp);
        dest.writeDouble(marketCapZar);
        dest.writeDouble(marketCapBrl);
        dest.writeDouble(marketCapChf);
        dest.writeDouble(marketCapClp);
        dest.writeDouble(marketCapCzk);
        dest.writeDouble(marketCapDkk);
        dest.writeDouble(marketCapHuf);
        dest.writeDouble(marketCapIls);
        dest.writeDouble(marketCapKrw);
        dest.writeDouble(marketCapNok);
        dest.writeDouble(marketCapNzd);
        dest.writeDouble(marketCapPkr);
        dest.writeDouble(marketCapPlz);
        dest.writeDouble(marketCapSek);
        dest.writeDouble(marketCapThb);
        dest.writeDouble(marketCapTry);
        dest.writeDouble(marketCapTwd);
        dest.writeDouble(priceBtc);
        dest.writeDouble(priceUsd);
        dest.writeDouble(priceEur);
        dest.writeDouble(priceGbp);
        dest.writeDouble(priceCny);
        dest.writeDouble(priceAud);
        dest.writeDouble(priceHkd);
        dest.writeDouble(priceIdr);
        dest.writeDouble(priceInr);
        dest.writeDouble(priceJpy);
        dest.writeDouble(priceMxn);
        dest.writeDouble(priceMyr);
        dest.writeDouble(priceRub);
        dest.writeDouble(priceSgd);
        dest.writeDouble(priceCad);
        dest.writeDouble(pricePhp);
        dest.writeDouble(priceZar);
        dest.writeDouble(priceBrl);
        dest.writeDouble(priceChf);
        dest.writeDouble(priceClp);
        dest.writeDouble(priceCzk);
        dest.writeDouble(priceDkk);
        dest.writeDouble(priceHuf);
        dest.writeDouble(priceIls);
        dest.writeDouble(priceKrw);
        dest.writeDouble(priceNok);
        dest.writeDouble(priceNzd);
        dest.writeDouble(pricePkr);
        dest.writeDouble(pricePlz);
        dest.writeDouble(priceSek);
        dest.writeDouble(priceThb);
        dest.writeDouble(priceTry);
        dest.writeDouble(priceTwd);
        dest.writeDouble(percent1h);
        dest.writeDouble(percent24h);
        dest.writeDouble(percent7d);
        dest.writeLong(lastUpdated);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Builds the display label from name and symbol, for example name "Bitcoin" and symbol "BTC"
     * give "Bitcoin (BTC)". String.format prints a null field as the text "null".
     */
    public String getNameAndSymbol() {
        return String.format("%s (%s)", name, symbol);
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public double getSupplyAvailable() {
        return supplyAvailable;
    }

    /**
     * DecimalFormat with "#,###,###" has no fraction digits and uses the default locale's grouping
     * separator. The value is therefore rounded to a whole number (half-even) and grouped in
     * threes. In a US locale, 21000000.7 becomes "21,000,001" and 0 becomes "0".
     */
    public String getSupplyAvailableFormatted() {
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(supplyAvailable);
    }

    public void setSupplyAvailable(double supplyAvailable) {
        this.supplyAvailable = supplyAvailable;
    }

    public double getSupplyMax() {
        return supplyMax;
    }

    /**
     * A stored 0 is read as "not provided" and shown as "--". Any other value is rounded and
     * grouped the same way as getSupplyAvailableFormatted, so 84000000 gives "84,000,000" in a US
     * locale.
     */
    public String getSupplyMaxFormatted() {
        if (supplyMax == 0) {
            return "--";
        }

        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(supplyMax);
    }

    public void setSupplyMax(double supplyMax) {
        this.supplyMax = supplyMax;
    }

    /**
     * The plain accessors below only read or write one field and apply no conversion. The currency
     * choice for display lives in getVolume24, getMarketCap and getPrice, not here.
     */
    public double getVolume24usd() {
        return volume24usd;
    }

    public void setVolume24usd(double volume24usd) {
        this.volume24usd = volume24usd;
    }

    public double getVolume24eur() {
        return volume24eur;
    }

    public void setVolume24eur(double volume24eur) {
        this.volume24eur = volume24eur;
    }

    public double getVolume24gbp() {
        return volume24gbp;
    }

    public void setVolume24gbp(double volume24gbp) {
        this.volume24gbp = volume24gbp;
    }

    public double getVolume24cny() {
        return volume24cny;
    }

    public void setVolume24cny(double volume24cny) {
        this.volume24cny = volume24cny;
    }

    public double getVolume24aud() {
        return volume24aud;
    }

    public void setVolume24aud(double volume24aud) {
        this.volume24aud = volume24aud;
    }

    public double getVolume24hkd() {
        return volume24hkd;
    }

    public void setVolume24hkd(double volume24hkd) {
        this.volume24hkd = volume24hkd;
    }

    public double getVolume24idr() {
        return volume24idr;
    }

    public void setVolume24idr(double volume24idr) {
        this.volume24idr = volume24idr;
    }

    public double getVolume24inr() {
        return volume24inr;
    }

    public void setVolume24inr(double volume24inr) {
        this.volume24inr = volume24inr;
    }

    public double getVolume24jpy() {
        return volume24jpy;
    }

    public void setVolume24jpy(double volume24jpy) {
        this.volume24jpy = volume24jpy;
    }

    public double getVolume24mxn() {
        return volume24mxn;
    }

    public void setVolume24mxn(double volume24mxn) {
        this.volume24mxn = volume24mxn;
    }

    public double getVolume24myr() {
        return volume24myr;
    }

    public void setVolume24myr(double volume24myr) {
        this.volume24myr = volume24myr;
    }

    public double getVolume24rub() {
        return volume24rub;
    }

    public void setVolume24rub(double volume24rub) {
        this.volume24rub = volume24rub;
    }

    public double getVolume24sgd() {
        return volume24sgd;
    }

    public void setVolume24sgd(double volume24sgd) {
        this.volume24sgd = volume24sgd;
    }

    public double getVolume24cad() {
        return volume24cad;
    }

    public void setVolume24cad(double volume24cad) {
        this.volume24cad = volume24cad;
    }

    public double getVolume24php() {
        return volume24php;
    }

    public void setVolume24php(double volume24php) {
        this.volume24php = volume24php;
    }

    public double getVolume24zar() {
        return volume24zar;
    }

    public void setVolume24zar(double volume24zar) {
        this.volume24zar = volume24zar;
    }

    public double getVolume24brl() {
        return volume24brl;
    }

    public void setVolume24brl(double volume24brl) {
        this.volume24brl = volume24brl;
    }

    public double getVolume24chf() {
        return volume24chf;
    }

    public void setVolume24chf(double volume24chf) {
        this.volume24chf = volume24chf;
    }

    public double getVolume24clp() {
        return volume24clp;
    }

    public void setVolume24clp(double volume24clp) {
        this.volume24clp = volume24clp;
    }

    public double getVolume24czk() {
        return volume24czk;
    }

    public void setVolume24czk(double volume24czk) {
        this.volume24czk = volume24czk;
    }

    public double getVolume24dkk() {
        return volume24dkk;
    }

    public void setVolume24dkk(double volume24dkk) {
        this.volume24dkk = volume24dkk;
    }

    public double getVolume24huf() {
        return volume24huf;
    }

    public void setVolume24huf(double volume24huf) {
        this.volume24huf = volume24huf;
    }

    public double getVolume24ils() {
        return volume24ils;
    }

    public void setVolume24ils(double volume24ils) {
        this.volume24ils = volume24ils;
    }

    public double getVolume24krw() {
        return volume24krw;
    }

    public void setVolume24krw(double volume24krw) {
        this.volume24krw = volume24krw;
    }

    public double getVolume24nok() {
        return volume24nok;
    }

    public void setVolume24nok(double volume24nok) {
        this.volume24nok = volume24nok;
    }

    public double getVolume24nzd() {
        return volume24nzd;
    }

    public void setVolume24nzd(double volume24nzd) {
        this.volume24nzd = volume24nzd;
    }

    public double getVolume24pkr() {
        return volume24pkr;
    }

    public void setVolume24pkr(double volume24pkr) {
        this.volume24pkr = volume24pkr;
    }

    public double getVolume24plz() {
        return volume24plz;
    }

    public void setVolume24plz(double volume24plz) {
        this.volume24plz = volume24plz;
    }

    public double getVolume24sek() {
        return volume24sek;
    }

    public void setVolume24sek(double volume24sek) {
        this.volume24sek = volume24sek;
    }

    public double getVolume24thb() {
        return volume24thb;
    }

    public void setVolume24thb(double volume24thb) {
        this.volume24thb = volume24thb;
    }

    public double getVolume24try() {
        return volume24try;
    }

    public void setVolume24try(double volume24try) {
        this.volume24try = volume24try;
    }

    public double getVolume24twd() {
        return volume24twd;
    }

    public void setVolume24twd(double volume24twd) {
        this.volume24twd = volume24twd;
    }

    /**
     * Market cap accessors return the stored value for one fixed currency whatever the user's
     * conversion setting is. Use getMarketCapFormatted for the converted display string.
     */
    public double getMarketCapUsd() {
        return marketCapUsd;
    }

    public void setMarketCapUsd(double marketCapUsd) {
        this.marketCapUsd = marketCapUsd;
    }

    public double getMarketCapEur() {
        return marketCapEur;
    }

    public void setMarketCapEur(double marketCapEur) {
        this.marketCapEur = marketCapEur;
    }

    public double getMarketCapGbp() {
        return marketCapGbp;
    }

    public void setMarketCapGbp(double marketCapGbp) {
        this.marketCapGbp = marketCapGbp;
    }

    public double getMarketCapCny() {
        return marketCapCny;
    }

    public void setMarketCapCny(double marketCapCny) {
        this.marketCapCny = marketCapCny;
    }

    public double getMarketCapAud() {
        return marketCapAud;
    }

    public void setMarketCapAud(double marketCapAud) {
        this.marketCapAud = marketCapAud;
    }

    public double getMarketCapHkd() {
        return marketCapHkd;
    }

    public void setMarketCapHkd(double marketCapHkd) {
        this.marketCapHkd = marketCapHkd;
    }

    public double getMarketCapIdr() {
        return marketCapIdr;
    }

    public void setMarketCapIdr(double marketCapIdr) {
        this.marketCapIdr = marketCapIdr;
    }

    public double getMarketCapInr() {
        return marketCapInr;
    }

    public void setMarketCapInr(double marketCapInr) {
        this.marketCapInr = marketCapInr;
    }

    public double getMarketCapJpy() {
        return marketCapJpy;
    }

    public void setMarketCapJpy(double marketCapJpy) {
        this.marketCapJpy = marketCapJpy;
    }

    public double getMarketCapMxn() {
        return marketCapMxn;
    }

    public void setMarketCapMxn(double marketCapMxn) {
        this.marketCapMxn = marketCapMxn;
    }

    public double getMarketCapMyr() {
        return marketCapMyr;
    }

    public void setMarketCapMyr(double marketCapMyr) {
        this.marketCapMyr = marketCapMyr;
    }

    public double getMarketCapRub() {
        return marketCapRub;
    }

    public void setMarketCapRub(double marketCapRub) {
        this.marketCapRub = marketCapRub;
    }

    public double getMarketCapSgd() {
        return marketCapSgd;
    }

    public void setMarketCapSgd(double marketCapSgd) {
        this.marketCapSgd = marketCapSgd;
    }

    public double getMarketCapCad() {
        return marketCapCad;
    }

    public void setMarketCapCad(double marketCapCad) {
        this.marketCapCad = marketCapCad;
    }

    public double getMarketCapPhp() {
        return marketCapPhp;
    }

    public void setMarketCapPhp(double marketCapPhp) {
        this.marketCapPhp = marketCapPhp;
    }

    public double getMarketCapZar() {
        return marketCapZar;
    }

    public void setMarketCapZar(double marketCapZar) {
        this.marketCapZar = marketCapZar;
    }

    public double getMarketCapBrl() {
        return marketCapBrl;
    }

    public void setMarketCapBrl(double marketCapBrl) {
        this.marketCapBrl = marketCapBrl;
    }

    public double getMarketCapChf() {
        return marketCapChf;
    }

    public void setMarketCapChf(double marketCapChf) {
        this.marketCapChf = marketCapChf;
    }

    public double getMarketCapClp() {
        return marketCapClp;
    }

    public void setMarketCapClp(double marketCapClp) {
        this.marketCapClp = marketCapClp;
    }

    public double getMarketCapCzk() {
        return marketCapCzk;
    }

    public void setMarketCapCzk(double marketCapCzk) {
        this.marketCapCzk = marketCapCzk;
    }

    public double getMarketCapDkk() {
        return marketCapDkk;
    }

    public void setMarketCapDkk(double marketCapDkk) {
        this.marketCapDkk = marketCapDkk;
    }

    public double getMarketCapHuf() {
        return marketCapHuf;
    }

    public void setMarketCapHuf(double marketCapHuf) {
        this.marketCapHuf = marketCapHuf;
    }

    public double getMarketCapIls() {
        return marketCapIls;
    }

    public void setMarketCapIls(double marketCapIls) {
        this.marketCapIls = marketCapIls;
    }

    public double getMarketCapKrw() {
        return marketCapKrw;
    }

    public void setMarketCapKrw(double marketCapKrw) {
        this.marketCapKrw = marketCapKrw;
    }

    public double getMarketCapNok() {
        return marketCapNok;
    }

    public void setMarketCapNok(double marketCapNok) {
        this.marketCapNok = marketCapNok;
    }

    public double getMarketCapNzd() {
        return marketCapNzd;
    }

    public void setMarketCapNzd(double marketCapNzd) {
        this.marketCapNzd = marketCapNzd;
    }

    public double getMarketCapPkr() {
        return marketCapPkr;
    }

    public void setMarketCapPkr(double marketCapPkr) {
        this.marketCapPkr = marketCapPkr;
    }

    public double getMarketCapPlz() {
        return marketCapPlz;
    }

    public void setMarketCapPlz(double marketCapPlz) {
        this.marketCapPlz = marketCapPlz;
    }

    public double getMarketCapSek() {
        return marketCapSek;
    }

    public void setMarketCapSek(double marketCapSek) {
        this.marketCapSek = marketCapSek;
    }

    public double getMarketCapThb() {
        return marketCapThb;
    }

    public void setMarketCapThb(double marketCapThb) {
        this.marketCapThb = marketCapThb;
    }

    public double getMarketCapTry() {
        return marketCapTry;
    }

    public void setMarketCapTry(double marketCapTry) {
        this.marketCapTry = marketCapTry;
    }

    public double getMarketCapTwd() {
        return marketCapTwd;
    }

    public void setMarketCapTwd(double marketCapTwd) {
        this.marketCapTwd = marketCapTwd;
    }

    /**
     * This is the raw bitcoin-denominated price, independent of the conversion key;
     * getPriceBtcFormatted formats it.
     */
    public double getPriceBtc() {
        return priceBtc;
    }

    public void setPriceBtc(double priceBtc) {
        this.priceBtc = priceBtc;
    }

    public double getPriceUsd() {
        return priceUsd;
    }

    public void setPriceUsd(double priceUsd) {
        this.priceUsd = priceUsd;
    }

    public double getPriceEur() {
        return priceEur;
    }

    public void setPriceEur(double priceEur) {
        this.priceEur = priceEur;
    }

    public double getPriceGbp() {
        return priceGbp;
    }

    public void setPriceGbp(double priceGbp) {
        this.priceGbp = priceGbp;
    }

    public double getPriceCny() {
        return priceCny;
    }

    public void setPriceCny(double priceCny) {
        this.priceCny = priceCny;
    }

    public double getPriceAud() {
        return priceAud;
    }

    public void setPriceAud(double priceAud) {
        this.priceAud = priceAud;
    }

    public double getPriceHkd() {
        return priceHkd;
    }

    public void setPriceHkd(double priceHkd) {
        this.priceHkd = priceHkd;
    }

    public double getPriceIdr() {
        return priceIdr;
    }

    public void setPriceIdr(double priceIdr) {
        this.priceIdr = priceIdr;
    }

    public double getPriceInr() {
        return priceInr;
    }

    public void setPriceInr(double priceInr) {
        this.priceInr = priceInr;
    }

    public double getPriceJpy() {
        return priceJpy;
    }

    public void setPriceJpy(double priceJpy) {
        this.priceJpy = priceJpy;
    }

    public double getPriceMxn() {
        return priceMxn;
    }

    public void setPriceMxn(double priceMxn) {
        this.priceMxn = priceMxn;
    }

    public double getPriceMyr() {
        return priceMyr;
    }

    public void setPriceMyr(double priceMyr) {
        this.priceMyr = priceMyr;
    }

    public double getPriceRub() {
        return priceRub;
    }

    public void setPriceRub(double priceRub) {
        this.priceRub = priceRub;
    }

    public double getPriceSgd() {
        return priceSgd;
    }

    public void setPriceSgd(double priceSgd) {
        this.priceSgd = priceSgd;
    }

    public double getPriceCad() {
        return priceCad;
    }

    public void setPriceCad(double priceCad) {
        this.priceCad = priceCad;
    }

    public double getPricePhp() {
        return pricePhp;
    }

    public void setPricePhp(double pricePhp) {
        this.pricePhp = pricePhp;
    }

    public double getPriceZar() {
        return priceZar;
    }

    public void setPriceZar(double priceZar) {
        this.priceZar = priceZar;
    }

    public double getPriceBrl() {
        return priceBrl;
    }

    public void setPriceBrl(double priceBrl) {
        this.priceBrl = priceBrl;
    }

    public double getPriceChf() {
        return priceChf;
    }

    public void setPriceChf(double priceChf) {
        this.priceChf = priceChf;
    }

    public double getPriceClp() {
        return priceClp;
    }

    public void setPriceClp(double priceClp) {
        this.priceClp = priceClp;
    }

    public double getPriceCzk() {
        return priceCzk;
    }

    public void setPriceCzk(double priceCzk) {
        this.priceCzk = priceCzk;
    }

    public double getPriceDkk() {
        return priceDkk;
    }

    public void setPriceDkk(double priceDkk) {
        this.priceDkk = priceDkk;
    }

    public double getPriceHuf() {
        return priceHuf;
    }

    public void setPriceHuf(double priceHuf) {
        this.priceHuf = priceHuf;
    }

    public double getPriceIls() {
        return priceIls;
    }

    public void setPriceIls(double priceIls) {
        this.priceIls = priceIls;
    }

    public double getPriceKrw() {
        return priceKrw;
    }

    public void setPriceKrw(double priceKrw) {
        this.priceKrw = priceKrw;
    }

    public double getPriceNok() {
        return priceNok;
    }

    public void setPriceNok(double priceNok) {
        this.priceNok = priceNok;
    }

    public double getPriceNzd() {
        return priceNzd;
    }

    public void setPriceNzd(double priceNzd) {
        this.priceNzd = priceNzd;
    }

    public double getPricePkr() {
        return pricePkr;
    }

    public void setPricePkr(double pricePkr) {
        this.pricePkr = pricePkr;
    }

    public double getPricePlz() {
        return pricePlz;
    }

    public void setPricePlz(double pricePlz) {
        this.pricePlz = pricePlz;
    }

    public double getPriceSek() {
        return priceSek;
    }

    public void setPriceSek(double priceSek) {
        this.priceSek = priceSek;
    }

    public double getPriceThb() {
        return priceThb;
    }

    public void setPriceThb(double priceThb) {
        this.priceThb = priceThb;
    }

    public double getPriceTry() {
        return priceTry;
    }

    public void setPriceTry(double priceTry) {
        this.priceTry = priceTry;
    }

    public double getPriceTwd() {
        return priceTwd;
    }

    public void setPriceTwd(double priceTwd) {
        this.priceTwd = priceTwd;
    }

    /**
     * The percent accessors return stored percentages unchanged. Callers format them with
     * getPercentageFormatted, passing whichever period they display.
     */
    public double getPercent1h() {
        return percent1h;
    }

    public void setPercent1h(double percent1h) {
        this.percent1h = percent1h;
    }

    public double getPercent24h() {
        return percent24h;
    }

    public void setPercent24h(double percent24h) {
        this.percent24h = percent24h;
    }

    public double getPercent7d() {
        return percent7d;
    }

    public void setPercent7d(double percent7d) {
        this.percent7d = percent7d;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }


    /**
     * Returns a constant empty string. downloadImage passes this value to the image loader as the
     * primary URI when isAlt is false.
     */
    public String getImage() {
        return "";
    }


    /**
     * Returns a constant empty string. downloadImage uses it as the URI on its second attempt,
     * after the primary load has failed.
     */
    public String getImageAlt() {
        return "";
    }

    /**
     * Resolves a drawable whose name is "currency_" plus the lower-cased symbol, so "ETH" looks up
     * currency_eth in the app's own package. Resources.getIdentifier returns 0 when no such
     * resource exists, and callers rely on that 0 as the not-found value.
     */
    public int getImageResource() {
        // The context comes from the application-wide MyApp accessor rather than a parameter, so
        // this works from places that have no Context of their own.
        Context context = MyApp.getContext();
        return context.getResources().getIdentifier("currency_" + getSymbol().toLowerCase(),
                "drawable", context.getPackageName());
    }

    /**
     * True only when getImageResource found a matching drawable. It performs the same name lookup
     * each time it is called.
     */
    public boolean hasCurrencyImageInResources() {
        return getImageResource() != 0;
    }

    /**
     * Tries three sources in turn and returns the first that decodes. First is the cached file at
     * ImageUtils.getImagePath for this id, which downloadImage writes. Second is the symbol-named
     * drawable, and last is R.drawable.logo. Because of the final fallback, a result is expected
     * even with no cached file and no matching drawable.
     */
    public Bitmap getImageBitmap(Context context) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 asks for full 32-bit colour with alpha for the file decode. The two resource
        // decodes below are called without these options.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeFile(ImageUtils.getImagePath(context, getId()), options);

        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded,
        // which is the signal to fall back to bundled resources.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), this.getImageResource());

            // Reached when the symbol-named drawable produced no bitmap, including the not-found
            // id 0 case, so the shared app logo is used.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
            }
        }

        return bitmap;
    }

    /**
     * Chooses fewer decimals as the magnitude grows, comparing on the absolute value so losses
     * format like gains. Traced: 150.4 gives "150%", -12.345 gives "-12.3%", 3.456 gives "3.46%".
     * The comparisons are strict, so exactly 100 falls into the one-decimal case ("100.0%") and
     * exactly 10 into the two-decimal case ("10.00%").
     */
    public String getPercentageFormatted(double value) {
        String format;
        double absValue = Math.abs(value);

        if (absValue > 100) {
            format = "%.0f";
        } else if (absValue > 10) {
            format = "%.1f";
        } else {
            format = "%.2f";
        }

        // The percent sign is passed as a %s argument rather than written into the pattern, where
        // a lone "%" would be parsed as a format specifier. Locale.US keeps the decimal separator
        // a dot whatever the device locale is.
        return String.format(Locale.US, format + "%s", value, "%");
    }

    /**
     * Returns the market cap in the currency named by DatabaseUtils.getConvert(), reading both the
     * key and the exchange info on each call. Every branch but one returns a stored field. The
     * Romanian leu branch instead multiplies the USD value by the stored RON rate.
     */
    private double getMarketCap() {
        // The exchange info is fetched on every call even though only the Romanian leu branch uses
        // it. It may be null, and that branch then yields 0 instead of throwing.
        ExchangeInfo exchangeInfo = DatabaseUtils.getInstance().getExchangeInfo();
        String convert = DatabaseUtils.getInstance().getConvert();

        // The ternary chain is checked top to bottom and the first case-insensitive key match
        // wins. USD has no test of its own and is simply what remains when nothing matches. That
        // includes a null convert value, because equalsIgnoreCase(null) is false. Example: with
        // marketCapUsd 1,000,000, a convert value matching getRomaniaLeu() and a RON rate of 4.5,
        // the result is 4,500,000.
        return ConvertValues.getInstance().getEuroKey().equalsIgnoreCase(convert) ? marketCapEur :
                ConvertValues.getInstance().getPoundKey().equalsIgnoreCase(convert) ? marketCapGbp :
                        ConvertValues.getInstance().getYuanKey().equalsIgnoreCase(convert) ? marketCapCny :
                                ConvertValues.getInstance().getIndonesiaRupiahKey().equalsIgnoreCase(convert) ? marketCapIdr :
                                        ConvertValues.getInstance().getIndiaRupeeKey().equalsIgnoreCase(convert) ? marketCapInr :
                                                ConvertValues.getInstance().getJapanYenKey().equalsIgnoreCase(convert) ? marketCapJpy :
                                                        ConvertValues.getInstance().getMexicoPesoKey().equalsIgnoreCase(convert) ? marketCapMxn :
                                                                ConvertValues.getInstance().getMalaysiaRinggitKey().equalsIgnoreCase(convert) ? marketCapMyr :
                                                                        ConvertValues.getInstance().getRussiaRubleKey().equalsIgnoreCase(convert) ? marketCapRub :
                                                                                ConvertValues.getInstance().getAustraliaDollarKey().equalsIgnoreCase(convert) ? marketCapAud :
                                                                                        ConvertValues.getInstance().getHongKongDollarKey().equalsIgnoreCase(convert) ? marketCapHkd :
                                                                                                ConvertValues.getInstance().getSingaporeDollarKey().equalsIgnoreCase(convert) ? marketCapSgd :
                                                                                                        ConvertValues.getInstance().getCanadaDollarKey().equalsIgnoreCase(convert) ? marketCapCad :
                                                                                                                ConvertValues.getInstance().getPhilippinesPesoKey().equalsIgnoreCase(convert) ? marketCapPhp :
                                                                                                                        ConvertValues.getInstance().getSouthAfricaRandKey().equalsIgnoreCase(convert) ? marketCapZar :
                                                                                                                                ConvertValues.getInstance().getRomaniaLeu().equalsIgnoreCase(convert) ? (exchangeInfo != null ? marketCapUsd * exchangeInfo.getRON() : 0) :
                                                                                                                                ConvertValues.getInstance().getBrazilRealKey().equalsIgnoreCase(convert) ? marketCapBrl :
                                                                                                                                        ConvertValues.getInstance().getSwitzerlandFrancKey().equalsIgnoreCase(convert) ? marketCapChf :
                                                                                                                                                ConvertValues.getInstance().getChilePesoKey().equalsIgnoreCase(convert) ? marketCapClp :
                                                                                                                                                        ConvertValues.getInstance().getCzechRepublicKorunaKey().equalsIgnoreCase(convert) ? marketCapCzk :
                                                                                                                                                                ConvertValues.getInstance().getDenmarkKroneKey().equalsIgnoreCase(convert) ? marketCapDkk :
                                                                                                                                                                        ConvertValues.getInstance().getHungaryForintKey().equalsIgnoreCase(convert) ? marketCapHuf :
                                                                                                                                                                                ConvertValues.getInstance().getIsraelShekelKey().equalsIgnoreCase(convert) ? marketCapIls :
                                                                                                                                                                                        ConvertValues.getInstance().getKoreaSouthWonKey().equalsIgnoreCase(convert) ? marketCapKrw :
                                                                                                                                                                                                ConvertValues.getInstance().getNorwayKroneKey().equalsIgnoreCase(convert) ? marketCapNok :
                                                                                                                                                                                                        ConvertValues.getInstance().getNewZealandDollarKey().equalsIgnoreCase(convert) ? marketCapNzd :
                                                                                                                                                                                                                ConvertValues.getInstance().getPakistanRupeeKey().equalsIgnoreCase(convert) ? marketCapPkr :
                                                                                                                                                                                                                        ConvertValues.getInstance().getPolandZlotyKey().equalsIgnoreCase(convert) ? marketCapPlz :
                                                                                                                                                                                                                                ConvertValues.getInstance().getSwedenKronaKey().equalsIgnoreCase(convert) ? marketCapSek :
                                                                                                                                                                                                                                        ConvertValues.getInstance().getThailandBahtKey().equalsIgnoreCase(convert) ? marketCapThb :
                                                                                                                                                                                                                                                ConvertValues.getInstance().getTurkeyLiraKey().equalsIgnoreCase(convert) ? marketCapTry :
                                                                                                                                                                                                                                                        ConvertValues.getInstance().getTaiwanNewDollarKey().equalsIgnoreCase(convert) ? marketCapTwd : marketCapUsd;
    }

    /**
     * The currency sign comes from ConvertValues, while the amount is chosen through
     * DatabaseUtils.getConvert() inside getMarketCap. The two are looked up separately, so they
     * agree only while both reflect the same setting. Utils.getBigValueFormatted shapes the
     * number, and the sign is prefixed without a space.
     */
    public String getMarketCapFormatted() {
        String sign = ConvertValues.getInstance().getConvertSymbol();
        String value = Utils.getBigValueFormatted(getMarketCap());
        return String.format(Locale.US, "%s%s", sign, value);
    }

    /**
     * Same selection as getMarketCap, applied to the 24-hour volume fields. It falls back to
     * volume24usd, and the Romanian leu case is volume24usd times the RON rate, or 0 when no
     * exchange info is stored.
     */
    private double getVolume24() {
        ExchangeInfo exchangeInfo = DatabaseUtils.getInstance().getExchangeInfo();
        String convert = DatabaseUtils.getInstance().getConvert();

        // The branch order and keys mirror getMarketCap and getPrice exactly. Keep the three
        // chains in step when adding or reordering currencies, or one metric will show a different
        // currency from the others.
        return ConvertValues.getInstance().getEuroKey().equalsIgnoreCase(convert) ? volume24eur :
                ConvertValues.getInstance().getPoundKey().equalsIgnoreCase(convert) ? volume24gbp :
                        ConvertValues.getInstance().getYuanKey().equalsIgnoreCase(convert) ? volume24cny :
                                ConvertValues.getInstance().getIndonesiaRupiahKey().equalsIgnoreCase(convert) ? volume24idr :
                                        ConvertValues.getInstance().getIndiaRupeeKey().equalsIgnoreCase(convert) ? volume24inr :
                                                ConvertValues.getInstance().getJapanYenKey().equalsIgnoreCase(convert) ? volume24jpy :
                                                        ConvertValues.getInstance().getMexicoPesoKey().equalsIgnoreCase(convert) ? volume24mxn :
                                                                ConvertValues.getInstance().getMalaysiaRinggitKey().equalsIgnoreCase(convert) ? volume24myr :
                                                                        ConvertValues.getInstance().getRussiaRubleKey().equalsIgnoreCase(convert) ? volume24rub :
                                                                                ConvertValues.getInstance().getAustraliaDollarKey().equalsIgnoreCase(convert) ? volume24aud :
                                                                                        ConvertValues.getInstance().getHongKongDollarKey().equalsIgnoreCase(convert) ? volume24hkd :
                                                                                                ConvertValues.getInstance().getSingaporeDollarKey().equalsIgnoreCase(convert) ? volume24sgd :
                                                                                                        ConvertValues.getInstance().getCanadaDollarKey().equalsIgnoreCase(convert) ? volume24cad :
                                                                                                                ConvertValues.getInstance().getPhilippinesPesoKey().equalsIgnoreCase(convert) ? volume24php :
                                                                                                                        ConvertValues.getInstance().getSouthAfricaRandKey().equalsIgnoreCase(convert) ? volume24zar :
                                                                                                                                ConvertValues.getInstance().getRomaniaLeu().equalsIgnoreCase(convert) ? (exchangeInfo != null ? volume24usd * exchangeInfo.getRON() : 0) :
                                                                                                                                ConvertValues.getInstance().getBrazilRealKey().equalsIgnoreCase(convert) ? volume24brl :
                                                                                                                                        ConvertValues.getInstance().getSwitzerlandFrancKey().equalsIgnoreCase(convert) ? volume24chf :
                                                                                                                                                ConvertValues.getInstance().getChilePesoKey().equalsIgnoreCase(convert) ? volume24clp :
                                                                                                                                                        ConvertValues.getInstance().getCzechRepublicKorunaKey().equalsIgnoreCase(convert) ? volume24czk :
                                                                                                                                                                ConvertValues.getInstance().getDenmarkKroneKey().equalsIgnoreCase(convert) ? volume24dkk :
                                                                                                                                                                        ConvertValues.getInstance().getHungaryForintKey().equalsIgnoreCase(convert) ? volume24huf :
                                                                                                                                                                                ConvertValues.getInstance().getIsraelShekelKey().equalsIgnoreCase(convert) ? volume24ils :
                                                                                                                                                                                        ConvertValues.getInstance().getKoreaSouthWonKey().equalsIgnoreCase(convert) ? volume24krw :
                                                                                                                                                                                                ConvertValues.getInstance().getNorwayKroneKey().equalsIgnoreCase(convert) ? volume24nok :
                                                                                                                                                                                                        ConvertValues.getInstance().getNewZealandDollarKey().equalsIgnoreCase(convert) ? volume24nzd :
                                                                                                                                                                                                                ConvertValues.getInstance().getPakistanRupeeKey().equalsIgnoreCase(convert) ? volume24pkr :
                                                                                                                                                                                                                        ConvertValues.getInstance().getPolandZlotyKey().equalsIgnoreCase(convert) ? volume24plz :
                                                                                                                                                                                                                                ConvertValues.getInstance().getSwedenKronaKey().equalsIgnoreCase(convert) ? volume24sek :
                                                                                                                                                                                                                                        ConvertValues.getInstance().getThailandBahtKey().equalsIgnoreCase(convert) ? volume24thb :
                                                                                                                                                                                                                                                ConvertValues.getInstance().getTurkeyLiraKey().equalsIgnoreCase(convert) ? volume24try :
                                                                                                                                                                                                                                                        ConvertValues.getInstance().getTaiwanNewDollarKey().equalsIgnoreCase(convert) ? volume24twd : volume24usd;
    }

    /**
     * Builds sign plus the big-number formatted volume, the same way getMarketCapFormatted does,
     * so both figures share one style.
     */
    public String getVolume24Formatted() {
        String sign = ConvertValues.getInstance().getConvertSymbol();
        String value = Utils.getBigValueFormatted(getVolume24());
        return String.format(Locale.US, "%s%s", sign, value);
    }

    /**
     * Public because both the formatting below and outside callers need the converted price. Like
     * the other selectors, it reads the conversion key and exchange info from DatabaseUtils on
     * each call, so the result changes as soon as the stored setting changes.
     */
    public double getPrice() {
        ExchangeInfo exchangeInfo = DatabaseUtils.getInstance().getExchangeInfo();
        String convert = DatabaseUtils.getInstance().getConvert();

        // First match wins, with priceUsd as the fallback when no key matches. The Romanian leu
        // case is priceUsd times the RON rate, or 0 when exchange info is absent. Example:
        // priceUsd 2.0 and a RON rate of 4.5 give 9.0.
        return ConvertValues.getInstance().getEuroKey().equalsIgnoreCase(convert) ? priceEur :
                ConvertValues.getInstance().getPoundKey().equalsIgnoreCase(convert) ? priceGbp :
                        ConvertValues.getInstance().getYuanKey().equalsIgnoreCase(convert) ? priceCny :
                                ConvertValues.getInstance().getIndonesiaRupiahKey().equalsIgnoreCase(convert) ? priceIdr :
                                        ConvertValues.getInstance().getIndiaRupeeKey().equalsIgnoreCase(convert) ? priceInr :
                                                ConvertValues.getInstance().getJapanYenKey().equalsIgnoreCase(convert) ? priceJpy :
                                                        ConvertValues.getInstance().getMexicoPesoKey().equalsIgnoreCase(convert) ? priceMxn :
                                                                ConvertValues.getInstance().getMalaysiaRinggitKey().equalsIgnoreCase(convert) ? priceMyr :
                                                                        ConvertValues.getInstance().getRussiaRubleKey().equalsIgnoreCase(convert) ? priceRub :
                                                                                ConvertValues.getInstance().getAustraliaDollarKey().equalsIgnoreCase(convert) ? priceAud :
                                                                                        ConvertValues.getInstance().getHongKongDollarKey().equalsIgnoreCase(convert) ? priceHkd :
                                                                                                ConvertValues.getInstance().getSingaporeDollarKey().equalsIgnoreCase(convert) ? priceSgd :
                                                                                                        ConvertValues.getInstance().getCanadaDollarKey().equalsIgnoreCase(convert) ? priceCad :
                                                                                                                ConvertValues.getInstance().getPhilippinesPesoKey().equalsIgnoreCase(convert) ? pricePhp :
                                                                                                                        ConvertValues.getInstance().getSouthAfricaRandKey().equalsIgnoreCase(convert) ? priceZar :
                                                                                                                                ConvertValues.getInstance().getRomaniaLeu().equalsIgnoreCase(convert) ? (exchangeInfo != null ? priceUsd * exchangeInfo.getRON() : 0) :
                                                                                                                                ConvertValues.getInstance().getBrazilRealKey().equalsIgnoreCase(convert) ? priceBrl :
                                                                                                                                        ConvertValues.getInstance().getSwitzerlandFrancKey().equalsIgnoreCase(convert) ? priceChf :
                                                                                                                                                ConvertValues.getInstance().getChilePesoKey().equalsIgnoreCase(convert) ? priceClp :
                                                                                                                                                        ConvertValues.getInstance().getCzechRepublicKorunaKey().equalsIgnoreCase(convert) ? priceCzk :
                                                                                                                                                                ConvertValues.getInstance().getDenmarkKroneKey().equalsIgnoreCase(convert) ? priceDkk :
                                                                                                                                                                        ConvertValues.getInstance().getHungaryForintKey().equalsIgnoreCase(convert) ? priceHuf :
                                                                                                                                                                                ConvertValues.getInstance().getIsraelShekelKey().equalsIgnoreCase(convert) ? priceIls :
                                                                                                                                                                                        ConvertValues.getInstance().getKoreaSouthWonKey().equalsIgnoreCase(convert) ? priceKrw :
                                                                                                                                                                                                ConvertValues.getInstance().getNorwayKroneKey().equalsIgnoreCase(convert) ? priceNok :
                                                                                                                                                                                                        ConvertValues.getInstance().getNewZealandDollarKey().equalsIgnoreCase(convert) ? priceNzd :
                                                                                                                                                                                                                ConvertValues.getInstance().getPakistanRupeeKey().equalsIgnoreCase(convert) ? pricePkr :
                                                                                                                                                                                                                        ConvertValues.getInstance().getPolandZlotyKey().equalsIgnoreCase(convert) ? pricePlz :
                                                                                                                                                                                                                                ConvertValues.getInstance().getSwedenKronaKey().equalsIgnoreCase(convert) ? priceSek :
                                                                                                                                                                                                                                        ConvertValues.getInstance().getThailandBahtKey().equalsIgnoreCase(convert) ? priceThb :
                                                                                                                                                                                                                                                ConvertValues.getInstance().getTurkeyLiraKey().equalsIgnoreCase(convert) ? priceTry :
                                                                                                                                                                                                                                                        ConvertValues.getInstance().getTaiwanNewDollarKey().equalsIgnoreCase(convert) ? priceTwd : priceUsd;
    }

    /**
     * The more digits a price has before the point, the fewer decimals it keeps, so the shown
     * width stays roughly even across a wide range of prices. Locale.US fixes the dot separator,
     * and the sign from ConvertValues is prefixed with no space.
     */
    public String getPriceFormatted() {
        double price = getPrice();
        String sign = ConvertValues.getInstance().getConvertSymbol();

        // The thresholds are strict greater-than tests. 12345.6 shows as "12346", 1234.56 as
        // "1234.6", 150.126 as "150.13", 12.3456 as "12.346" and 0.5 as "0.5000" (each after the
        // sign). Exactly 10000 falls to one decimal, and zero or negative prices take the
        // four-decimal case.
        if (price > 10000) {
            return String.format(Locale.US, "%s%.0f", sign, price);
        } else if (price > 1000) {
            return String.format(Locale.US, "%s%.1f", sign, price);
        } else if (price > 100) {
            return String.format(Locale.US, "%s%.2f", sign, price);
        } else if (price > 10) {
            return String.format(Locale.US, "%s%.3f", sign, price);
        } else {
            return String.format(Locale.US, "%s%.4f", sign, price);
        }
    }

    /**
     * Shows the bitcoin price in parentheses with eight decimals, for example priceBtc 0.00001234
     * gives "(0.00001234 BTC)". For bitcoin itself the string is empty, since its price in BTC
     * adds nothing. A null symbol does not match the check and is formatted normally.
     */
    public String getPriceBtcFormatted() {
        // BTC_SYMBOL is the receiver of equals, so a null symbol cannot throw here.
        if (BTC_SYMBOL.equals(getSymbol())) return "";
        return String.format(Locale.US, "(%.8f %s)", priceBtc, BTC_SYMBOL);
    }

    // Retries once with the alternative image URL if the primary download fails.
    @Deprecated
    public static void downloadImage(final Context context, final Currency currency, final boolean isAlt) {
        // The target path is computed before loading starts and captured by the listener. It is
        // the same id-based path getImageBitmap reads first, so a successful download replaces the
        // drawable and logo fallbacks from then on.
        final String name = ImageUtils.getImagePath(context, currency.getId());
        // isAlt picks which URI this attempt uses, either getImage on the first call or
        // getImageAlt on the retry.
        final String image = isAlt ? currency.getImageAlt() : currency.getImage();
        ImageLoader loader = ImageLoader.getInstance();
        // ImageLoader.loadImage works asynchronously and reports through the listener, so this
        // method returns before any file is written. Callers must not expect the cached bitmap to
        // exist right after the call.
        loader.loadImage(image,
                new ImageLoadingListener() {
                    // Nothing needs doing when loading starts; only success and failure have
                    // effects.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    // On the first attempt's failure this recurses with isAlt set to true. When
                    // the alternate attempt also fails, isAlt is already true, so no further call
                    // is made and the chain stops after at most two attempts.
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (!isAlt)
                            downloadImage(context, currency, true);
                    }

                    // The loaded bitmap is written to the id-based path through
                    // ImageUtils.saveBitmapIntoFile, which is how later getImageBitmap calls find
                    // it.
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ImageUtils.saveBitmapIntoFile(name, loadedImage);
                    }

                    // A cancelled load is neither retried nor saved, so the cached file stays as
                    // it was before this call.
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

}
