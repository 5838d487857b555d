/*
 * Checks that a CurrencyModel survives a Parcel round trip, and that the coin and trade-summary
 * comparators order by direction and tie on equal data. The parcel test writes a model, rewinds
 * the parcel and rebuilds the model through CREATOR. The sort test builds a comparator from every
 * SORT and SORT_DIRECTION pair through CurrencyComparators.getComparator and checks the sign for
 * an ordered pair and an exact zero for a tied pair. It then requires each of the eight
 * TradeSummaryComparators comparators to return 0 for two summaries with equal coins and trades.
 */
package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest.SORT;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest.SORT_DIRECTION;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest.SortOptions;
import com.dorbevex.coinmarketcapp.domain.Trade;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.dorbevex.coinmarketcapp.ui.models.TradeSummary;
import com.dorbevex.coinmarketcapp.ui.models.comparators.CurrencyComparators;
import com.dorbevex.coinmarketcapp.ui.models.comparators.TradeSummaryComparators;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/** The view models: a coin passed between screens, and the sort orders of the lists. */
public class ModelsTest extends AppTest {

    @Test
    public void aCoinKeepsItsPricesThroughAParcel() {
        // Several arguments share the value 1, so the priceBtc assertion alone does not show which
        // slot it was read from, while the price 43250.18 and percent7d 0.3 each appear only once
        // among the arguments.
        CurrencyModel bitcoin = new CurrencyModel(1, "Bitcoin", "BTC", "bitcoin", 1,
                19e6, 21e6, 1, 43250.18, 2e10, 8e11, 0.1, 0.2, 0.3);
        Parcel parcel = Parcel.obtain();
        bitcoin.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at the end of the data, so without the rewind
        // createFromParcel would start reading past what was written.
        parcel.setDataPosition(0);

        CurrencyModel restored = CurrencyModel.CREATOR.createFromParcel(parcel);

        // A delta of 0 demands the exact double back, which holds because a parcel stores doubles
        // bit for bit.
        assertEquals(1, restored.getPriceBtc(), 0);
        assertEquals(43250.18, restored.getPrice(), 0);
        assertEquals(0.3, restored.getPercent7d(), 0);
    }

    @Test
    public void everySortOrdersByItsDirectionAndTiesCompareAsEqual() {
        // low and high differ in the fifth argument (2 against 1), the ninth (4 against 5) and the
        // last three (0 against 1), while highToo matches high in all of those and differs only in
        // id, names and slug.
        CurrencyModel low = new CurrencyModel(2, "B", "B", "b", 2, 0, 0, 0, 4, 0, 0, 0, 0, 0);
        CurrencyModel high = new CurrencyModel(1, "A", "A", "a", 1, 0, 0, 0, 5, 0, 0, 1, 1, 1);
        CurrencyModel highToo = new CurrencyModel(3, "C", "C", "c", 1, 0, 0, 0, 5, 0, 0, 1, 1, 1);
        for (SORT sort : SORT.values()) {
            for (SORT_DIRECTION direction : SORT_DIRECTION.values()) {
                Comparator<CurrencyModel> order = CurrencyComparators.getComparator(new SortOptions(sort, direction));
                // Integer.signum lets a comparator return any magnitude: asc must give -1 and desc
                // +1 for (low, high), and the message names the sort and direction being checked.
                assertEquals(sort + " " + direction, direction == SORT_DIRECTION.asc ? -1 : 1,
                        Integer.signum(order.compare(low, high)));
                // Ties must compare as exactly 0 in both directions of every sort, not merely
                // share a sign.
                assertEquals(sort + " " + direction, 0, order.compare(high, highToo));
            }
        }

        // Both summaries hold one trade with amount 2 and invest 8 on coins that match in every
        // compared value, so value, percentage, invest and amount all tie.
        TradeSummary one = new TradeSummary(high, Collections.singletonList(new Trade(1, 2, 8, "")));
        TradeSummary other = new TradeSummary(highToo, Collections.singletonList(new Trade(3, 2, 8, "")));
        for (Comparator order : Arrays.asList(
                TradeSummaryComparators.getComparatorBalanceValueAsc(), TradeSummaryComparators.getComparatorBalanceValueDesc(),
                TradeSummaryComparators.getComparatorBalancePercentageAsc(), TradeSummaryComparators.getComparatorBalancePercentageDesc(),
                TradeSummaryComparators.getComparatorInvestAsc(), TradeSummaryComparators.getComparatorInvestDesc(),
                TradeSummaryComparators.getComparatorAmountAsc(), TradeSummaryComparators.getComparatorAmountDesc())) {
            assertEquals(0, order.compare(one, other));
        }
    }
}
