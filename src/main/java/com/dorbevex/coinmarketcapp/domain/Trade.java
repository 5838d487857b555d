/*
 * A wallet trade that Realm stores by id and that can travel through a Parcel, for example between
 * screens. The public constructor leaves the id at 0, so the caller must set it with setId before
 * saving. Otherwise every such trade shares key 0. getCurrency resolves the coin from the database
 * on every call and is kept out of the Jackson export.
 */
package com.dorbevex.coinmarketcapp.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A trade of the wallet. An invest of -1 means the amount invested is unknown.
 */
public class Trade extends RealmObject implements Parcelable {

    @PrimaryKey
    private int id;

    private int currencyId;

    private double amount;

    /**
     * Money put in for this trade, or -1 when it is unknown, so callers must check for -1 before
     * doing any sums with it.
     */
    private double invest;

    private String comments;

    public Trade() {}

    public Trade(int currencyId, double amount, double invest, String comments) {
        this.currencyId = currencyId;
        this.amount = amount;
        this.invest = invest;
        this.comments = comments;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, currencyId, amount,
     * invest, comments. Changing one order without the other silently swaps values between fields.
     */
    protected Trade(Parcel in) {
        id = in.readInt();
        currencyId = in.readInt();
        amount = in.readDouble();
        invest = in.readDouble();
        comments = in.readString();
    }

    /**
     * Lets Android rebuild a Trade, or an array of them, from a Parcel. The copy is a plain
     * unmanaged object and not the Realm row.
     */
    public static final Creator<Trade> CREATOR = new Creator<Trade>() {
        @Override
        public Trade createFromParcel(Parcel in) {
            return new Trade(in);
        }

        @Override
        public Trade[] newArray(int size) {
            return new Trade[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(currencyId);
        dest.writeDouble(amount);
        dest.writeDouble(invest);
        // writeString accepts null, and readString gives null back, so an empty comment survives
        // the round trip.
        dest.writeString(comments);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * The coin, looked up by currencyId; null when the coin is unknown. Not exported.
     */
    @JsonIgnore
    public CurrencyInfo getCurrency() {
        // A fresh lookup through DatabaseUtils on every call. Nothing is cached on the trade, so a
        // changed currencyId takes effect at once.
        return DatabaseUtils.getInstance().getCurrencyInfo(currencyId);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getInvest() {
        return invest;
    }

    public void setInvest(double invest) {
        this.invest = invest;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
