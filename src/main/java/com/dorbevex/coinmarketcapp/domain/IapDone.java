package com.dorbevex.coinmarketcapp.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An in-app purchase that was made, by its sku.
 */
public class IapDone extends RealmObject {

    @PrimaryKey
    private String sku;

    private String signature;

    private String json;

    public IapDone() {}

    public IapDone(String sku, String signature, String json) {
        this.sku = sku;
        this.signature = signature;
        this.json = json;
    }
}
