/*
 * Stores one wallet entry in Realm, keyed by a string id, and lets it travel between Android
 * components as a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together or every later value shifts.
 * getCurrencyId derives a shorter id from the stored key, while getStoredId returns the key
 * unchanged.
 */
package com.dorbevex.coinmarketcapp.domain.old;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class WalletTrade extends RealmObject implements Parcelable {

    @PrimaryKey
    private String currencyId;

    private double amount;

    private double invest;

    private double balanceValue;

    private double balancePercentage;

    private String comments;

    public WalletTrade() {}

    protected WalletTrade(Parcel in) {
        currencyId = in.readString();
        amount = in.readDouble();
        invest = in.readDouble();
        balanceValue = in.readDouble();
        balancePercentage = in.readDouble();
        comments = in.readString();
    }

    /**
     * Lets Android rebuild single instances, and arrays of them, when a WalletTrade is read back
     * from a Parcel.
     */
    public static final Creator<WalletTrade> CREATOR = new Creator<WalletTrade>() {
        @Override
        public WalletTrade createFromParcel(Parcel in) {
            return new WalletTrade(in);
        }

        @Override
        public WalletTrade[] newArray(int size) {
            return new WalletTrade[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currencyId);
        dest.writeDouble(amount);
        dest.writeDouble(invest);
        dest.writeDouble(balanceValue);
        dest.writeDouble(balancePercentage);
        dest.writeString(comments);
    }

    public double getAmount() {
        return amount;
    }

    public double getInvest() {
        return invest;
    }

    public String getComments() {
        return comments;
    }

    /**
     * The full stored id, the primary key.
     */
    public String getStoredId() {
        return currencyId;
    }

    /**
     * Drops everything from the last underscore on, so "abc_x_y" gives "abc_x"; an id with no
     * underscore is returned whole.
     */
    public String getCurrencyId() {
        int indexProvider = currencyId.lastIndexOf("_");

        if(indexProvider != -1) {
            return currencyId.substring(0, indexProvider);
        }
        else {
            return currencyId;
        }
    }
}
