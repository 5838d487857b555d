package com.dorbevex.coinmarketcapp.ui.models;

import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.dorbevex.coinmarketcapp.domain.Trade;
import com.dorbevex.coinmarketcapp.ui.components.expandablerecycler.ParentListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * TradeSummary, an object that groups children Trade objects and some useful calculations
 */
public class TradeSummary implements ParentListItem {

    private CurrencyModel     currency;
    private double            amount;
    private double            invest;
    private double            balanceValue;
    private double            balancePercentage;
    private List<TradeModel>  trades;


    /**
     * Totals all trades of one currency. A null currency leaves the price at 0, so every balance
     * is 0. The trades list must be non-null.
     */
    public TradeSummary(CurrencyModel currency, List<Trade> trades) {
        this.currency  = currency;
        this.trades    = new ArrayList<>();
        this.amount    = 0;
        this.invest    = -1;
        double price   = 0;

        if (currency != null) {
            price = currency.getPrice();
        }

        for (Trade trade : trades) {
            this.trades.add(new TradeModel(trade, price));
            this.amount += trade.getAmount();
            // An unknown invest, -1, adds nothing; with none known the total stays -1.
            if (trade.getInvest() != -1) {
                this.invest = Math.max(this.invest, 0) + trade.getInvest();
            }
            // Both values are recomputed from the running totals on every pass, so only the last
            // pass counts. With no trades they stay 0, and so does the percentage with no invest
            // known. For example, trades (1, invest 40) and (1, invest 60) at price 30 give amount
            // 2, invest 100, balance 60 and percentage 40, shown as "(-40.00%)".
            this.balanceValue = this.amount * price;
            this.balancePercentage = this.invest == -1 ? 0 : Math.abs(100 - (this.balanceValue * 100 / this.invest));
        }
    }

    /**
     * Creates an empty summary whose currency is null and whose totals are 0.
     */
    public TradeSummary() {
        trades = new ArrayList<>();
    }

    /**
     * Get the children elements (code used for expandableRecycler)
     */
    @Override
    public List<?> getChildItemList() {
        // Returns the internal list itself, which the expandable recycler uses as this group's
        // children.
        return trades;
    }

    /**
     * Get the CurrencyModel associated with the trades
     */
    public CurrencyModel getCurrency() {
        return currency;
    }

    /**
     * Get the amount of currency owned with this trades
     * @return double. Ex: 50.25645
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Get the amount and currency symbol formatted
     * @return String formatted. Ex: 50.25645 ADA
     */
    public String getAmountFormatted() {
        // A currency must be set, since its symbol is read here.
        return String.format(Locale.US, "%.5f %s", amount, getCurrency().getSymbol());
    }

    /**
     * Get the invested amount in the trades
     */
    public double getInvest() {
        return invest;
    }

    /**
     * Get the invested amount formatted
     * @return String formatted, or "-" if the invest is unknown
     */
    public String getInvestFormatted() {
        String convertSymbol = ConvertValues.getInstance().getConvertSymbol();
        return -1 == invest ? "-" : String.format(Locale.US, "%s%.2f", convertSymbol, invest);
    }

    /**
     * Get the value of the balance now with this trades
     */
    public double getBalanceValue() {
        return balanceValue;
    }

    /**
     * Get the balance formatted
     */
    public String getBalanceFormatted() {
        String convertSymbol = ConvertValues.getInstance().getConvertSymbol();
        return String.format(Locale.US, "%s%.2f", convertSymbol, balanceValue);
    }

    /**
     * Check if the balance is negative comparing to the invested amount
     * @return true if negative. False for positive
     */
    public boolean hasNegativeBalance() {
        return balanceValue < invest;
    }

    /**
     * Get the percentage of the balance
     * @return double. Ex: 50.25645
     */
    public double getBalancePercentage() {
        return balancePercentage;
    }

    /**
     * Get the balance percentage formatted
     * @return String formatted
     */
    public String getBalancePercentageFormatted() {
        // The sign comes from comparing the balance with the total invest, because the stored
        // percentage is never negative.
        if (hasNegativeBalance()) {
            return String.format(Locale.US, "(-%.2f%s)", balancePercentage, "%");
        } else {
            return String.format(Locale.US, "(+%.2f%s)", balancePercentage, "%");
        }
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Groups start collapsed.
        return false;
    }

}
