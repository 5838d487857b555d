package com.dorbevex.coinmarketcapp.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Exchange rates against the dollar, read by Jackson from the "rates" object. The id stays 0, so
 * there is one row.
 */
public class ExchangeInfo extends RealmObject {

    @PrimaryKey
    private int id;

    @JsonProperty("RON")
    private double RON;

    public ExchangeInfo() {}

    public double getRON() {
        return RON;
    }
}
