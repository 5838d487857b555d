/*
 * Supplies comparators that order TradeSummary rows by balance value, balance percentage, invest,
 * amount or currency name, each in both directions. Every method builds a new stateless anonymous
 * Comparator, and each descending form swaps the operands of its ascending twin. The return type
 * is the raw Comparator, so callers get no type check, and a list holding anything other than
 * TradeSummary fails with ClassCastException during the sort.
 */
package com.dorbevex.coinmarketcapp.ui.models.comparators;

import com.dorbevex.coinmarketcapp.ui.models.TradeSummary;

import java.util.Comparator;

public class TradeSummaryComparators {

    public static Comparator getComparatorBalanceValueAsc(){

        return new Comparator<TradeSummary>() {
            @Override
            public int compare(TradeSummary o1, TradeSummary o2) {
                // Double.compare gives a total order: NaN balances sort after all numbers, and
                // equal values return 0, which leaves their relative order to the sort.
                return Double.compare(o1.getBalanceValue(), o2.getBalanceValue());
            }
        };

    }

    public static Comparator getComparatorBalanceValueDesc(){

        return new Comparator<TradeSummary>() {
            @Override
            public int compare(TradeSummary o1, TradeSummary o2) {
                // Descending order comes from swapping the operands. Balances 10 and 4 compare 4
                // with 10, so -1 places 10 first.
                return Double.compare(o2.getBalanceValue(), o1.getBalanceValue());
            }
        };

    }

    /**
     * Balance percentage is compared as a plain double, with the same ascending and descending
     * pairing as balance value.
     */
    public static Comparator getComparatorBalancePercentageAsc(){

        return new Comparator<TradeSummary>() {
            @Override
            public int compare(TradeSummary o1, TradeSummary o2) {
                return Double.compare(o1.getBalancePercentage(), o2.getBalancePercentage());
            }
        };

    }

    public static Comparator getComparatorBalancePercentageDesc(){

        return new Comparator<TradeSummary>() {
            @Override
            public int compare(TradeSummary o1, TradeSummary o2) {
                return Double.compare(o2.getBalancePercentage(), o1.getBalancePercentage());
            }
        };

    }

    public static Comparator getComparatorInvestAsc(){

        return new Comparator<TradeSummary>() {
            @Override
            public int compare(TradeSummary o1, TradeSummary o2) {
                return Double.compare(o1.getInvest(), o2.getInvest());
            }
        };

    }

    public static Comparator getComparatorInvestDesc(){

        return new Comparator<TradeSummary>() {
            @Override
            public int compare(TradeSummary o1, TradeSummary o2) {
                return Double.compare(o2.getInvest(), o1.getInvest());
            }
        };

    }

    public static Comparator getComparatorAmountAsc(){

        return new Comparator<TradeSummary>() {
            @Override
            public int compare(TradeSummary o1, TradeSummary o2) {
                return Double.compare(o1.getAmount(), o2.getAmount());
            }
        };

    }

    public static Comparator getComparatorAmountDesc(){

        return new Comparator<TradeSummary>() {
            @Override
            public int compare(TradeSummary o1, TradeSummary o2) {
                return Double.compare(o2.getAmount(), o1.getAmount());
            }
        };

    }

    public static Comparator getComparatorNameAsc(){

        return new Comparator<TradeSummary>() {
            @Override
            public int compare(TradeSummary o1, TradeSummary o2) {
                // Names compare without regard to case, so "bitcoin" and "Bitcoin" give 0 and
                // "Ether" comes before "zcash". getCurrency() and its getName() must be non-null
                // for both rows.
                return o1.getCurrency().getName().compareToIgnoreCase(o2.getCurrency().getName());
            }
        };

    }

    public static Comparator getComparatorNameDesc(){

        return new Comparator<TradeSummary>() {
            @Override
            public int compare(TradeSummary o1, TradeSummary o2) {
                // Swapping the operands reverses the name order, so "zcash" now precedes "Ether";
                // names that differ only in case still compare as 0.
                return o2.getCurrency().getName().compareToIgnoreCase(o1.getCurrency().getName());
            }
        };

    }

}
