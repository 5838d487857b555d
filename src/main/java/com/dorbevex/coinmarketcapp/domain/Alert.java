package com.dorbevex.coinmarketcapp.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A price alert on a coin: type 1 fires when the price falls to the target or below, type 2 when
 * it rises to the target or above.
 */
public class Alert extends RealmObject implements Parcelable {

    @PrimaryKey
    private int id;

    /**
     * The coin's slug, from before schema version 11; MigrateAlertsTask turns it into currencyId.
     */
    private String oldCurrencyId;

    private int currencyId;

    private int type;

    private double price;

    public Alert() {}

    public Alert(int currencyId, int type, double price) {
        this.currencyId = currencyId;
        this.type = type;
        this.price = price;
    }

    protected Alert(Parcel in) {
        id = in.readInt();
        oldCurrencyId = in.readString();
        currencyId = in.readInt();
        type = in.readInt();
        price = in.readDouble();
    }

    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(oldCurrencyId);
        dest.writeInt(currencyId);
        dest.writeInt(type);
        dest.writeDouble(price);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOldCurrencyId() {
        return oldCurrencyId;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * The coin, looked up by currencyId; null while the alert is not migrated or the coin unknown.
     */
    public CurrencyInfo getCurrency() {
        return DatabaseUtils.getInstance().getCurrencyInfo(currencyId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * The target price as a coin's price is shown: the convert symbol, then the decimals that fit
     * its size.
     */
    public String getPriceFormatted() {
        CurrencyModel currencyModel = new CurrencyModel(currencyId, null, null, null, 0);
        currencyModel.setPrice(price);
        return currencyModel.getPriceFormatted();
    }
}
