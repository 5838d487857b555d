package com.dorbevex.coinmarketcapp.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A coin of the coin index (quick_search.json), read by Jackson: id, name, symbol, slug and rank.
 */
public class CurrencyInfo extends RealmObject {

    @PrimaryKey
    private int id;

    private String name;

    private String symbol;

    private int rank;

    private String slug;

    public CurrencyInfo() {}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getRank() {
        return rank;
    }

    public String getSlug() {
        return slug;
    }
}
