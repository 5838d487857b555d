/*
 * Holds the currency codes offered for price conversion and the sign shown for each. One lazily
 * created instance fills a code-to-sign map, and getConvertSymbol looks up the currency stored
 * through DatabaseUtils in that map. The map and the key getters must therefore use the same
 * codes. Each key getter returns a fixed ISO code.
 */
package com.dorbevex.coinmarketcapp.common;

import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The currencies prices can be converted into: each key is the ISO code the API takes as
 * "convert".
 */
public class ConvertValues {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ConvertValues instance;

    /**
     * The sign of each currency that has one of its own; the others are shown by their code.
     */
    private final Map<String, String> symbols = new HashMap<>();

    /**
     * The constructor is private, so the map is filled once, through getInstance. CNY and JPY
     * share ¥, so a shown sign can't always be traced back to a single code.
     */
    private ConvertValues() {
        symbols.put("USD", "$");
        symbols.put("EUR", "€");
        symbols.put("AUD", "A$");
        symbols.put("BRL", "R$");
        symbols.put("CAD", "C$");
        symbols.put("CNY", "¥");
        symbols.put("CZK", "Kč");
        symbols.put("GBP", "£");
        symbols.put("HKD", "HK$");
        symbols.put("IDR", "Rp");
        symbols.put("ILS", "₪");
        symbols.put("INR", "₹");
        symbols.put("JPY", "¥");
        symbols.put("KRW", "₩");
        symbols.put("MXN", "MX$");
        symbols.put("MYR", "RM");
        symbols.put("NZD", "NZ$");
        symbols.put("PHP", "₱");
        symbols.put("PLN", "zł");
        symbols.put("RUB", "₽");
        symbols.put("SGD", "S$");
        symbols.put("THB", "฿");
        symbols.put("TRY", "₺");
        symbols.put("TWD", "NT$");
        symbols.put("ZAR", "R");
    }

    public static ConvertValues getInstance() {
        if (instance == null) {
            instance = new ConvertValues();
        }
        return instance;
    }

    /**
     * The sign of the stored convert currency, or its code when it has no sign of its own.
     */
    public String getConvertSymbol() {
        String convert = DatabaseUtils.getInstance().getConvert();
        String symbol = symbols.get(convert);
        // For example, a stored "EUR" gives "€", while "CHF" has no entry and comes back as "CHF".
        // A null stored value also finds no entry and is returned as null.
        return symbol != null ? symbol : convert;
    }

    /**
     * Of these codes, CHF, CLP, DKK, HUF, NOK, PKR, RON and SEK have no entry in the symbol map,
     * so they are shown by their code.
     */
    public String getDollarKey() { return "USD"; }

    public String getEuroKey() { return "EUR"; }

    public String getAustraliaDollarKey() { return "AUD"; }

    public String getBrazilRealKey() { return "BRL"; }

    public String getCanadaDollarKey() { return "CAD"; }

    public String getSwitzerlandFrancKey() { return "CHF"; }

    public String getChilePesoKey() { return "CLP"; }

    public String getYuanKey() { return "CNY"; }

    public String getCzechRepublicKorunaKey() { return "CZK"; }

    public String getDenmarkKroneKey() { return "DKK"; }

    public String getPoundKey() { return "GBP"; }

    public String getHongKongDollarKey() { return "HKD"; }

    public String getHungaryForintKey() { return "HUF"; }

    public String getIndonesiaRupiahKey() { return "IDR"; }

    public String getIsraelShekelKey() { return "ILS"; }

    public String getIndiaRupeeKey() { return "INR"; }

    public String getJapanYenKey() { return "JPY"; }

    public String getKoreaSouthWonKey() { return "KRW"; }

    public String getMexicoPesoKey() { return "MXN"; }

    public String getMalaysiaRinggitKey() { return "MYR"; }

    public String getNorwayKroneKey() { return "NOK"; }

    public String getNewZealandDollarKey() { return "NZD"; }

    public String getPhilippinesPesoKey() { return "PHP"; }

    public String getPakistanRupeeKey() { return "PKR"; }

    public String getPolandZlotyKey() { return "PLN"; }

    /**
     * This getter has no Key suffix, unlike the others, so callers must use this exact name.
     */
    public String getRomaniaLeu() { return "RON"; }

    public String getRussiaRubleKey() { return "RUB"; }

    public String getSwedenKronaKey() { return "SEK"; }

    public String getSingaporeDollarKey() { return "SGD"; }

    public String getThailandBahtKey() { return "THB"; }

    public String getTurkeyLiraKey() { return "TRY"; }

    public String getTaiwanNewDollarKey() { return "TWD"; }

    public String getSouthAfricaRandKey() { return "ZAR"; }
}
