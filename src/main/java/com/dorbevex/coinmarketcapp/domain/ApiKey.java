package com.dorbevex.coinmarketcapp.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The API key in use. The id stays 0, so a new key replaces the old one.
 */
public class ApiKey extends RealmObject {

    @PrimaryKey
    private int id;

    private String apiKey;

    public ApiKey() {}

    public ApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * The key itself: it is sent as the request header and names the key in Firebase.
     */
    @Override
    public String toString() {
        return apiKey;
    }
}
