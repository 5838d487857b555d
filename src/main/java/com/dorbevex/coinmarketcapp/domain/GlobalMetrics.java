/*
 * Holds the market's totals as a single Realm row and turns them into display strings. The two
 * money totals each get the symbol from ConvertValues followed by the text from
 * Utils.getBigValueFormatted. The bitcoin share is printed with one decimal and a percent sign.
 */
package com.dorbevex.coinmarketcapp.domain;

import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.dorbevex.coinmarketcapp.common.Utils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

/**
 * The market's totals. The id stays 0, so there is one row, replaced on each save.
 */
public class GlobalMetrics extends RealmObject {

    @PrimaryKey
    private int id;

    private double totalMarketCap;

    private double totalVolume24h;

    /**
     * The bitcoin share, stored as a percentage (for example 52.34) and not as a fraction.
     */
    private float btcPercentage;

    public GlobalMetrics() {}

    public GlobalMetrics(double totalMarketCap, double totalVolume24h, float btcPercentage) {
        this.totalMarketCap = totalMarketCap;
        this.totalVolume24h = totalVolume24h;
        this.btcPercentage = btcPercentage;
    }

    public String getMarketCapFormatted() {
        return String.format(Locale.US, "%s%s", ConvertValues.getInstance().getConvertSymbol(),
                Utils.getBigValueFormatted(totalMarketCap));
    }

    public String getVolume24Formatted() {
        return String.format(Locale.US, "%s%s", ConvertValues.getInstance().getConvertSymbol(),
                Utils.getBigValueFormatted(totalVolume24h));
    }

    public String getBtcPercentageFormatted() {
        // Locale.US keeps the decimal point a dot, and "%%" prints a literal percent sign: 52.34f
        // gives "52.3%" and 7.96f gives "8.0%".
        return String.format(Locale.US, "%.1f%%", btcPercentage);
    }
}
