/*
 * A favourite coin stored in Realm, with its name, symbol, slug and rank copied at the time it was
 * added. It is keyed by the coin's id, so there is one row per coin.
 */
package com.dorbevex.coinmarketcapp.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A favourite coin; its id is the coin's id.
 */
public class Favorite extends RealmObject {

    @PrimaryKey
    private int id;

    private String name;

    private String symbol;

    private String slug;

    private int rank;

    /**
     * Realm needs this no-argument constructor to create objects.
     */
    public Favorite() {}

    public Favorite(int id, String name, String symbol, String slug, int rank) {
        this.id = id;
        this.name = name;
        this.symbol = symbol;
        this.slug = slug;
        this.rank = rank;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSlug() {
        return slug;
    }

    public int getRank() {
        return rank;
    }
}
