/*
 * Holds the paging, sort and conversion settings for a currency list request. Offsets start at 1
 * and move forward one page of 200 at a time. Sorting defaults to market cap, descending. The
 * conversion currency is read from the database once, in the constructor.
 */
package com.dorbevex.coinmarketcapp.api.data.requests;

import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

public class GetCurrenciesRequest {

    private static final int CURRENCIES_PER_PAGE = 200;

    private int offset;
    private int limit;
    private SortOptions sortOptions;
    private String convert;

    public GetCurrenciesRequest() {
        // One-based offset: successive increasePage calls give 1, 201, 401 and so on.
        this.offset = 1;
        this.limit = CURRENCIES_PER_PAGE;
        this.sortOptions = new SortOptions(SORT.market_cap, SORT_DIRECTION.desc);

        DatabaseUtils databaseUtils = DatabaseUtils.getInstance();

        this.convert = databaseUtils.getConvert();
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public SortOptions getSortOptions() {
        return sortOptions;
    }

    public String getConvert() {
        return convert;
    }

    public void increasePage(){
        offset += CURRENCIES_PER_PAGE;
    }

    /**
     * Goes back to the first page and leaves the sort and conversion settings unchanged.
     */
    public void resetPage(){
        offset = 1;
    }

    public void setSortOptions(SortOptions sortOptions) {
        this.sortOptions = sortOptions;
    }

    public static class SortOptions {
        private SORT sort;
        private SORT_DIRECTION sortDir;

        public SortOptions(SORT sort, SORT_DIRECTION sortDir) {
            this.sort = sort;
            this.sortDir = sortDir;
        }

        /**
         * Returns the constant's name unchanged, such as market_cap.
         */
        public String getSort() {
            return sort.name();
        }

        public String getSortDir() {
            return sortDir.name();
        }
    }

    /**
     * Constants are lowercase so that name() gives the exact query value, such as
     * percent_change_24h.
     */
    public enum SORT {
        market_cap, price, percent_change_1h, percent_change_24h, percent_change_7d
    }

    public enum SORT_DIRECTION {
        asc, desc
    }
}
