package com.dorbevex.coinmarketcapp.ui.models;

import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.dorbevex.coinmarketcapp.domain.Trade;

import java.util.Locale;

/**
 * TradeModel, a Trade wrapper that calculates the current balance and its percentage
 */
public class TradeModel {

    private Trade trade;
    private double balanceValue;
    private double balancePercentage;

    /**
     * The balance is the amount valued at the given price. The percentage is the unsigned distance
     * from the invested amount. For example, amount 2, price 30 and invest 50 give balance 60 and
     * percentage |100 - 120| = 20. An unknown invest, -1, gives percentage 0.
     */
    public TradeModel(Trade trade, double currencyPrice) {
        this.trade = trade;
        this.balanceValue = trade.getAmount() * currencyPrice;
        this.balancePercentage = trade.getInvest() == -1 ? 0 : Math.abs(100 - (balanceValue * 100 / trade.getInvest()));
    }

    /**
     * Get the Trade object
     */
    public Trade getTrade() {
        return trade;
    }

    /**
     * Check if the balance is negative comparing to the invested amount
     * @return true if negative. False for positive
     */
    public boolean hasNegativeBalance() {
        return balanceValue < trade.getInvest();
    }

    /**
     * Get the amount and currency symbol
     * @return String formatted. Ex: 50.25645 ADA
     */
    public String getAmountFormatted() {
        return String.format(Locale.US, "%.5f %s", trade.getAmount(), trade.getCurrency().getSymbol());
    }

    /**
     * Get the amount invested in this Trade
     * @return String formatted, or "-" if the invest is unknown
     */
    public String getInvestFormatted() {
        String convertSymbol = ConvertValues.getInstance().getConvertSymbol();
        double invest = trade.getInvest();
        // An invest of -1 marks an unknown investment.
        return -1 == invest ? "-" : String.format(Locale.US, "%s%.2f", convertSymbol, invest);
    }

    /**
     * Get the purchase price of this trade
     * @return String formatted
     */
    public String getPurchasePriceFormatted() {
        double invest = trade.getInvest();
        double purchasePrice = invest / trade.getAmount();
        String convertSymbol = ConvertValues.getInstance().getConvertSymbol();
        return -1 == invest ? "" : String.format(Locale.US, "%s%.2f", convertSymbol, purchasePrice);
    }

    /**
     * Get the current balance of this Trade
     * @return String formatted
     */
    public String getBalanceFormatted() {
        String convertSymbol = ConvertValues.getInstance().getConvertSymbol();
        return String.format(Locale.US, "%s%.2f", convertSymbol, balanceValue);
    }

    /**
     * Get the balance percentage formatted
     * @return String formatted
     */
    public String getBalancePercentageFormatted() {
        if (hasNegativeBalance()) {
            // balancePercentage is never negative because of Math.abs, so the sign is added here
            // from the balance comparison.
            return String.format(Locale.US, "(-%.2f%s)", balancePercentage, "%");
        } else {
            return String.format(Locale.US, "(+%.2f%s)", balancePercentage, "%");
        }
    }
}
