package com.dorbevex.coinmarketcapp.ui.models.comparators;

import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import java.util.Comparator;

/**
 * Maps a sort field and direction from GetCurrenciesRequest.SortOptions to an in-memory ordering
 * of CurrencyModel items.
 */
public class CurrencyComparators {

    /**
     * @return a Comparator matching the given sort field and direction, or null for an unknown sort field
     */
    public static Comparator<CurrencyModel> getComparator(GetCurrenciesRequest.SortOptions sortOptions){

        // Fields are matched against the exact, case-sensitive enum constant name, so getSort()
        // must return a string such as "price". A null sortOptions or a null getSort() throws
        // NullPointerException here.
        if ( sortOptions.getSort().equals(GetCurrenciesRequest.SORT.market_cap.name()) ) {

            // Market cap is ordered by rank. An "asc" direction returns the comparator that puts
            // higher rank numbers first, and any other direction returns the one that puts lower
            // rank numbers first.
            if (sortOptions.getSortDir().equals(GetCurrenciesRequest.SORT_DIRECTION.asc.name())) {
                return getComparatorRankDesc();
            }
            else
                return getComparatorRankAsc();

        }
        else if ( sortOptions.getSort().equals(GetCurrenciesRequest.SORT.price.name()) ) {

            // Only the exact string "asc" gives ascending order. Every other direction, including
            // unknown values, gives descending order, and the same holds for each field below.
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

        // Reached for any sort field not listed above, so callers must handle a null comparator.
        return null;

    }

    /**
     * Lower rank numbers come first: ranks 1 and 3 compare as -1, so rank 1 sorts before rank 3.
     */
    private static Comparator<CurrencyModel> getComparatorRankAsc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return (o1.getRank() > o2.getRank()) ? 1 : -1;
            }
        };

    }

    /**
     * Higher rank numbers come first, done by reversing the test rather than swapping the
     * operands.
     */
    private static Comparator<CurrencyModel> getComparatorRankDesc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return (o1.getRank() < o2.getRank()) ? 1 : -1;
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPriceAsc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return (o1.getPrice() > o2.getPrice()) ? 1 : -1;
            }
        };

    }

    /**
     * Larger prices come first. With o1 = 5 and o2 = 3, the test 5 < 3 is false, so -1 places 5
     * ahead of 3.
     */
    private static Comparator<CurrencyModel> getComparatorPriceDesc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return (o1.getPrice() < o2.getPrice()) ? 1 : -1;
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPercent1hAsc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return (o1.getPercent1h() > o2.getPercent1h()) ? 1 : -1;
            }
        };

    }

    /**
     * The descending comparators for the percent fields use the same reversed test as price.
     */
    private static Comparator<CurrencyModel> getComparatorPercent1hDesc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return (o1.getPercent1h() < o2.getPercent1h()) ? 1 : -1;
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPercent24hAsc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return (o1.getPercent24h() > o2.getPercent24h()) ? 1 : -1;
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPercent24hDesc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return (o1.getPercent24h() < o2.getPercent24h()) ? 1 : -1;
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPercent7dAsc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return (o1.getPercent7d() > o2.getPercent7d()) ? 1 : -1;
            }
        };

    }

    private static Comparator<CurrencyModel> getComparatorPercent7dDesc(){

        return new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel o1, CurrencyModel o2) {
                return (o1.getPercent7d() < o2.getPercent7d()) ? 1 : -1;
            }
        };

    }

}
