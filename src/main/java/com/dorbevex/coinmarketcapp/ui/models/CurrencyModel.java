/*
 * Holds one currency's identity and market figures, turns them into display strings, and passes
 * them between Android components as a Parcelable. Figures come from a constructor or a Parcel,
 * and setValueInfo refreshes them, deriving the bitcoin price from the stored bitcoin rate. Money
 * strings get the conversion symbol from ConvertValues as a prefix and pick their decimal places
 * by magnitude, using the US locale. The Parcel constructor and writeToParcel must handle the
 * fields in the same order. Two static helpers index a list of models by id.
 */
package com.dorbevex.coinmarketcapp.ui.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorbevex.coinmarketcapp.MyApp;
import com.dorbevex.coinmarketcapp.api.data.ValueInfo;
import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CurrencyModel implements Parcelable {

    private int     id;
    private String  name;
    private String  symbol;
    private String  slug;
    private int     rank;
    private double  supplyAvailable;
    private double  supplyMax;
    /**
     * Price in bitcoin units, changed by setValueInfo only while a nonzero bitcoin price is
     * stored, so it can keep an older or zero value.
     */
    private double  priceBtc;
    private double  price;
    private double  volume24;
    private double  marketCap;
    /**
     * The three change fields hold percentage points already: getPercentageFormatted appends "%"
     * without scaling, so 5.5 prints as "5.50%".
     */
    private double  percent1h;
    private double  percent24h;
    private double  percent7d;

    /**
     * Every market figure stays 0 until setValueInfo or setPrice runs, so getSupplyMaxFormatted
     * shows "--" and the BTC price shows as zero.
     */
    public CurrencyModel(int id, String name, String symbol, String slug, int rank) {
        this.id = id;
        this.name = name;
        this.symbol = symbol;
        this.slug = slug;
        this.rank = rank;
    }

    public CurrencyModel(int id, String name, String symbol, String slug, int rank,
                         double supplyAvailable, double supplyMax, double priceBtc, double price,
                         double volume24, double marketCap, double percent1h, double percent24h,
                         double percent7d) {
        this.id = id;
        this.name = name;
        this.symbol = symbol;
        this.slug = slug;
        this.rank = rank;
        this.supplyAvailable = supplyAvailable;
        this.supplyMax = supplyMax;
        this.priceBtc = priceBtc;
        this.price = price;
        this.volume24 = volume24;
        this.marketCap = marketCap;
        this.percent1h = percent1h;
        this.percent24h = percent24h;
        this.percent7d = percent7d;
    }

    /**
     * Reads each field at the position where writeToParcel wrote it; if one side is reordered and
     * not the other, values land in the wrong fields with no error.
     */
    protected CurrencyModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        symbol = in.readString();
        slug = in.readString();
        rank = in.readInt();
        supplyAvailable = in.readDouble();
        supplyMax = in.readDouble();
        priceBtc = in.readDouble();
        price = in.readDouble();
        volume24 = in.readDouble();
        marketCap = in.readDouble();
        percent1h = in.readDouble();
        percent24h = in.readDouble();
        percent7d = in.readDouble();
    }

    /**
     * Android uses this static field to rebuild models from a Parcel, singly or as arrays.
     */
    public static final Creator<CurrencyModel> CREATOR = new Creator<CurrencyModel>() {
        @Override
        public CurrencyModel createFromParcel(Parcel in) {
            return new CurrencyModel(in);
        }

        @Override
        public CurrencyModel[] newArray(int size) {
            return new CurrencyModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getNameAndSymbol() {
        return String.format("%s (%s)", name, symbol);
    }

    public String getSlug() {
        return slug;
    }

    public int getRank() {
        return rank;
    }

    public double getSupplyAvailable() {
        return supplyAvailable;
    }

    /**
     * The pattern has no fraction digits, so the supply is rounded to whole units and grouped in
     * thousands; 1234567.8 gives "1,234,568" with the default locale's separators.
     */
    public String getSupplyAvailableFormatted() {
        return new DecimalFormat("#,###,###").format(supplyAvailable);
    }

    public double getSupplyMax() {
        return supplyMax;
    }

    public String getSupplyMaxFormatted() {
        // A zero max supply is shown as "--" instead of "0".
        if (supplyMax == 0) {
            return "--";
        } else {
            return new DecimalFormat("#,###,###").format(supplyMax);
        }
    }

    public double getPriceBtc() {
        return priceBtc;
    }


    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Utils.getBigValueFormatted shortens the volume, and the conversion symbol is prefixed
     * without a space.
     */
    public String getVolume24Formatted() {
        String currencySymbol = ConvertValues.getInstance().getConvertSymbol();
        String volume24Formatted = Utils.getBigValueFormatted(volume24);
        return String.format(Locale.US, "%s%s", currencySymbol, volume24Formatted);
    }

    public String getMarketCapFormatted() {
        String currencySymbol = ConvertValues.getInstance().getConvertSymbol();
        String marketCapFormatted = Utils.getBigValueFormatted(marketCap);
        return String.format(Locale.US, "%s%s", currencySymbol, marketCapFormatted);
    }

    public double getPercent1h() {
        return percent1h;
    }

    public double getPercent24h() {
        return percent24h;
    }

    public double getPercent7d() {
        return percent7d;
    }

    /**
     * Format the price with a number of decimals depending on its size (4 decimals if value <=10,
     * 3 if <=100, 2 if <=1000, 1 if <=10000 or 0 above)
     * @return Formatted currency price
     */
    public String getPriceFormatted() {
        double currencyAmount = getPrice();
        String currencySymbol = ConvertValues.getInstance().getConvertSymbol();
        // Each bound is strict, so exactly 10000 takes one decimal and exactly 10 takes four. For
        // example 1234.5678 gives one decimal, "1234.6", and 0.05 gives "0.0500"; zero and
        // negative prices fall through to four decimals.
        if (currencyAmount > 10000) {
            return String.format(Locale.US, "%s%.0f", currencySymbol, currencyAmount);
        } else if (currencyAmount > 1000) {
            return String.format(Locale.US, "%s%.1f", currencySymbol, currencyAmount);
        } else if (currencyAmount > 100) {
            return String.format(Locale.US, "%s%.2f", currencySymbol, currencyAmount);
        } else if (currencyAmount > 10) {
            return String.format(Locale.US, "%s%.3f", currencySymbol, currencyAmount);
        } else {
            return String.format(Locale.US, "%s%.4f", currencySymbol, currencyAmount);
        }
    }

    public String getPriceBtcFormatted() {
        // Bitcoin itself, matched ignoring case, gets no BTC price. Any other currency shows eight
        // decimals, so 0.000123456 becomes "(0.00012346 BTC)".
        if ("BTC".equalsIgnoreCase(symbol)) {
            return "";
        }
        return String.format(Locale.US, "(%.8f %s)", getPriceBtc(), "BTC");
    }

    /**
     * Format a percentage value
     * 2 decimals if absolute value <=10, 1 if <=100, none above, and add %
     * @param percent percentage value
     * @return Formatted percent value. Ex: 400%
     */
    public String getPercentageFormatted(double percent) {
        // The absolute value chooses the precision, but the signed value is printed. So -12.345
        // gives "-12.3%", 150.6 gives "151%", and exactly 10 gives "10.00%".
        double absPercent = Math.abs(percent);
        if (absPercent > 100) {
            return String.format(Locale.US, "%.0f%s", percent, "%");
        } else if (absPercent > 10) {
            return String.format(Locale.US, "%.1f%s", percent, "%");
        } else {
            return String.format(Locale.US, "%.2f%s", percent, "%");
        }
    }

    public void setValueInfo(ValueInfo valueInfo) {
        // The new price is divided by the stored bitcoin price, so 300 over 60000 gives 0.005. A
        // zero rate skips the update to avoid dividing by zero. Name, rank and supply figures are
        // never touched here.
        double bitcoinPrice = DatabaseUtils.getInstance().getBitcoinPrice();
        if (bitcoinPrice != 0) {
            this.priceBtc = valueInfo.getPrice() / bitcoinPrice;
        }

        this.price      = valueInfo.getPrice();
        this.volume24   = valueInfo.getVolume24();
        this.marketCap  = valueInfo.getMarketCap();
        this.percent1h  = valueInfo.getPercent1h();
        this.percent24h = valueInfo.getPercent24h();
        this.percent7d  = valueInfo.getPercent7d();
    }

    /**
     * Check if the resource exists
     */
    public boolean hasCurrencyImageInResources() {
        // getIdentifier returns 0 when no matching drawable exists, which is what this checks.
        return getImageResource() != 0;
    }

    /**
     * Get the resource id associated to the image
     */
    public int getImageResource() {
        // The drawable name is "currency_" plus the lowercased symbol, so "ADA" looks up
        // currency_ada. The lookup uses the application context and the app's own package.
        Context context = MyApp.getContext();
        return context.getResources().getIdentifier("currency_"+
                        getSymbol().toLowerCase(),
                "drawable", context.getPackageName());
    }

    /**
     * Get the url for the image
     */
    public String getImage() {
        // The image address is built from the numeric id, not from the symbol, so it stays correct
        // for currencies that share a symbol.
        return String.format("https://s2.coinmarketcap.com/static/img/coins/200x200/%s.png",
                String.valueOf(id));
    }

    /**
     * Get the url for the alt image
     */
    public String getImageAlt() {
        // Same id-based address as getImage, but for the smaller image size.
        return String.format("https://s2.coinmarketcap.com/static/img/coins/16x16/%s.png",
                String.valueOf(id));
    }

    /**
     * Get a map of <CurrencyId, CurrencyPrice>
     */
    public static Map<Integer, Double> createCurrencyPriceMap(List<CurrencyModel> currencyModelList) {
        // For duplicate ids the later list entry wins. An empty list gives an empty map.
        Map<Integer, Double> currencyPriceMap = new HashMap<>();
        for (CurrencyModel currencyModel : currencyModelList) {
            currencyPriceMap.put(currencyModel.getId(), currencyModel.getPrice());
        }
        return currencyPriceMap;
    }

    /**
     * Get a map of <CurrencyId, CurrencyModel>
     */
    public static Map<Integer, CurrencyModel> createCurrencyModelMap(List<CurrencyModel> currencyModelList) {
        // The map holds the same model objects as the list, so later setValueInfo or setPrice
        // calls on them show through both. For duplicate ids, the later entry wins.
        Map<Integer, CurrencyModel> currencyModelMap = new HashMap<>();
        for (CurrencyModel currencyModel : currencyModelList) {
            currencyModelMap.put(currencyModel.getId(), currencyModel);
        }
        return currencyModelMap;
    }

    /**
     * Returns 0 because the parcel carries only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * This write order is the parcel layout. A new field must be written and read at the same
     * position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeString(slug);
        dest.writeInt(rank);
        dest.writeDouble(supplyAvailable);
        dest.writeDouble(supplyMax);
        dest.writeDouble(priceBtc);
        dest.writeDouble(price);
        dest.writeDouble(volume24);
        dest.writeDouble(marketCap);
        dest.writeDouble(percent1h);
        dest.writeDouble(percent24h);
        dest.writeDouble(percent7d);
    }

}
