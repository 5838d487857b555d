/*
 * Maps a sort field and a sort direction, both given as strings in
 * GetCurrenciesRequest.SortOptions, to a Comparator that orders CurrencyModel objects locally.
 * getComparator compares the sort field with the name() of each GetCurrenciesRequest.SORT constant
 * it handles. It then checks the direction against SORT_DIRECTION.asc and returns the result of
 * one of the private factories. Each factory returns a new anonymous Comparator that reads one
 * getter from both models and keeps no state, so a returned comparator can be reused across sorts.
 */
package com.dorbevex.coinmarketcapp.ui.models.comparators;

import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import java.util.Comparator;

public class CurrencyComparators {

    /**
     * @return a Comparator matching the given sort field and direction, or null for an unknown sort field
     */
    public static Comparator<CurrencyModel> getComparator(GetCurrenciesRequest.SortOptions sortOptions){

        // Each string must match an enum constant name exactly, for example the sort field "price"
        // against SORT.price.name(). Both getSort() and getSortDir() must be non-null, because
        // equals is called on them. Only the direction "asc" takes the first branch of each pair,
        // so any other direction string, even a misspelt one, gets the descending comparator.
        if ( sortOptions.getSort().equals(GetCurrenciesRequest.SORT.market_cap.name()) ) {

            // Ascending market cap is served by the comparator that puts larger rank numbers
            // first, and every other direction by ascending rank, so the rank order is the reverse
            // of the requested direction.
            if (sortOptions.getSortDir().equals(GetCurrenciesRequest.SORT_DIRECTION.asc.name())) {
                return getComparatorRankDesc();
            }
            else
                return getComparatorRankAsc();

        }
        else if ( sortOptions.getSort().equals(GetCurrenciesRequest.SORT.price.name()) ) {

            if (sortOptions.getSortDir().equals(GetCurrenciesRequest.SORT_DIRECTION.asc.name())) {
                return getComparatorPriceAsc();
            }
            else
                return getComparatorPriceDesc();

        }
        else if ( sortOptions.getSort().equals(GetCurrenciesRequest.SORT.percent_change_1h.name()) ) {

            if (sortOptions.getSortDir().equals(GetCurrenciesRequest.SORT_DIRECTION.asc.name())) {
                return getComparatorPercent1hAsc();
            }
            else
                return getComparatorPercent1hDesc();

        }
        else if ( sortOptions.getSort().equals(GetCurrenciesRequest.SORT.percent_change_24h.name()) ) {

            if (sortOptions.getSortDir().equals(GetCurrenciesRequest.SORT_DIRECTION.asc.name())) {
                return getComparatorPercent24hAsc();
            }
            else
                return getComparatorPercent24hDesc();

        }
        else if ( sortOptions.getSort().equals(GetCurrenciesRequest.SORT.percent_change_7d.name()) ) {

            if (sortOptions.getSortDir().equals(GetCurrenciesRequest.SORT_DIRECTION.asc.name())) {
                return getComparatorPercent7dAsc();
            }
            else
                return getComparatorPercent7dDesc();

        }

        // Reached for any sort field string that no branch above matches; the caller then gets
        // null instead of a comparator and must check for it before sorting.
        return null;

    }

    private static Comparator<CurrencyModel> getComparatorRankAsc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                // Integer.compare avoids the overflow that subtracting ranks could cause; ranks 2
                // and 7 give -1, so rank 2 sorts first.
                return Integer.compare(o1.getRank(), o2.getRank());
            }
        };

    }

    /**
     * Higher rank numbers come first, done by swapping the operands.
     */
    private static Comparator<CurrencyModel> getComparatorRankDesc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return Integer.compare(o2.getRank(), o1.getRank());
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPriceAsc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                // Double.compare orders NaN after every number and -0.0 before 0.0. A NaN price
                // therefore lands at the end of an ascending sort and at the start of the
                // descending one, where the operands are swapped.
                return Double.compare(o1.getPrice(), o2.getPrice());
            }
        };

    }

    /**
     * Larger prices come first. With o1 = 5 and o2 = 3, the swapped operands compare 3 with 5,
     * so -1 places 5 ahead of 3; equal prices compare as 0.
     */
    private static Comparator<CurrencyModel> getComparatorPriceDesc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return Double.compare(o2.getPrice(), o1.getPrice());
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPercent1hAsc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                // Negative changes sort before positive ones, for example -3.5 before 0.0 before
                // 1.2.
                return Double.compare(o1.getPercent1h(), o2.getPercent1h());
            }
        };

    }

    /**
     * The descending comparators for the percent fields swap the operands as price does.
     */
    private static Comparator<CurrencyModel> getComparatorPercent1hDesc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return Double.compare(o2.getPercent1h(), o1.getPercent1h());
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPercent24hAsc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return Double.compare(o1.getPercent24h(), o2.getPercent24h());
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPercent24hDesc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return Double.compare(o2.getPercent24h(), o1.getPercent24h());
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPercent7dAsc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return Double.compare(o1.getPercent7d(), o2.getPercent7d());
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPercent7dDesc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                // Largest 7d change first; under the same NaN rule as price, NaN values come out
                // at the front.
                return Double.compare(o2.getPercent7d(), o1.getPercent7d());
            }
        };

    }

}
