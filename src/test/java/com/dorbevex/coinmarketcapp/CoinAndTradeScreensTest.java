/*
 * Drives the coin details, coin picker and trade details activities through Robolectric, each test
 * first saving an API key and the coin index with saveTheKeyAndTheCoins. A test builds its
 * activity from an intent, acts on its views or menu items, then uses waitFor while background
 * loading finishes and the main looper runs. The trade tests go through pickAndSave, which answers
 * the picker's started intent with a chosen coin instead of running the picker, then check what
 * DatabaseUtils holds.
 */
package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbevex.coinmarketcapp.domain.Trade;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.activities.CurrenciesSelectionActivity;
import com.dorbevex.coinmarketcapp.ui.activities.CurrencyDetailsActivity;
import com.dorbevex.coinmarketcapp.ui.activities.TradeDetailsActivity;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The coin's details with its chart, the coin picker, and a trade's details. */
public class CoinAndTradeScreensTest extends AppTest {

    /**
     * Coins as the picker would return them; BITCOIN's name is the one quoted by the
     * refused-amount message checked at the end.
     */
    private static final CurrencyModel BITCOIN = new CurrencyModel(1, "Bitcoin", "BTC", "bitcoin", 1);
    private static final CurrencyModel ETHEREUM = new CurrencyModel(1027, "Ethereum", "ETH", "ethereum", 2);

    @Test
    public void theChartLoadsForACoinAndItsPeriodChanges() {
        saveTheKeyAndTheCoins();
        Intent intent = CurrencyDetailsActivity.getCallingIntent(MyApp.getContext(), BITCOIN);
        // setup() takes the activity through create, start and resume, so the chart's loading
        // begins here.
        CurrencyDetailsActivity activity = Robolectric.buildActivity(CurrencyDetailsActivity.class, intent).setup().get();
        LineChart chart = activity.findViewById(R.id.currency_details_lineChart);
        TextView period = activity.findViewById(R.id.currency_details_btnPeriod);

        // The chart counts as loaded once it is visible and has data; the hour's entry count is
        // kept because the week's data is told apart only by holding more entries.
        waitFor(() -> chart.getVisibility() == View.VISIBLE && chart.getData() != null);
        int pointsInAnHour = chart.getData().getDataSets().get(0).getEntryCount();
        assertEquals("1H", period.getText().toString());
        // For the hour period the x axis labels times as two digits, a colon and two digits; the
        // formatter is asked for value 0 with no axis.
        assertTrue(chart.getXAxis().getValueFormatter().getFormattedValue(0, null).matches("\\d\\d:\\d\\d"));

        // The period menu is answered by group id, not item id; group 2 is the week, as the "1W"
        // label checked below shows.
        RoboMenuItem lastWeek = new RoboMenuItem(R.id.currency_details_btnPeriod);
        lastWeek.setGroupId(2);
        activity.onContextItemSelected(lastWeek);

        waitFor(() -> chart.getVisibility() == View.VISIBLE
                && chart.getData().getDataSets().get(0).getEntryCount() > pointsInAnHour);
        assertEquals("1W", period.getText().toString());
        // For the week the labels become dates of two, two and four digits separated by slashes.
        assertTrue(chart.getXAxis().getValueFormatter().getFormattedValue(0, null).matches("\\d\\d/\\d\\d/\\d{4}"));
    }

    @Test
    public void thePickerFiltersTheCoinsAndReturnsThePick() {
        saveTheKeyAndTheCoins();
        CurrenciesSelectionActivity activity = Robolectric.buildActivity(CurrenciesSelectionActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.currencies_selection_recycler);
        // The full count before searching, so the filter is seen to act when the count drops.
        int allCoins = recycler.getAdapter().getItemCount();

        ((EditText) activity.findViewById(R.id.currencies_selection_editSearch)).setText("ETH");
        // waitFor is used because the filtered list may arrive after setText returns.
        waitFor(() -> recycler.getAdapter().getItemCount() < allCoins);
        // Without a measure and a layout the RecyclerView has created no view holders, and
        // findViewHolderForAdapterPosition would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 320, 480);
        View firstRow = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) firstRow.findViewById(R.id.row_currency_selection_txtNameAndSymbol))
                .getText().toString().contains("ETH"));

        // Clicking the row's root sets the result and finishes the picker, which the next asserts
        // check.
        firstRow.findViewById(R.id.row_currency_selection_layoutRoot).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CurrencyModel pick = shadowOf(activity).getResultIntent()
                .getParcelableExtra(CurrenciesSelectionActivity.INTENT_EXTRA_PARAM_CURRENCY);
        assertEquals("ETH", pick.getSymbol());
        assertTrue(activity.isFinishing());
    }

    /** Picks the coin as the picker would answer, then saves with the amount given. */
    private static void pickAndSave(TradeDetailsActivity activity, CurrencyModel coin, String amount) {
        // Clicking the currency field starts the picker; getNextStartedActivity takes its intent
        // so receiveResult can answer it with the coin.
        activity.findViewById(R.id.trade_details_txtCurrency).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(CurrenciesSelectionActivity.INTENT_EXTRA_PARAM_CURRENCY, coin));
        ((EditText) activity.findViewById(R.id.trade_details_editAmount)).setText(amount);
        // click idles the looper before and after, so ButterKnife accepts the save even right
        // after the picker's answer.
        click(activity.findViewById(R.id.trade_details_btnSave));
        // Saving may offer to add the coin to favorites; getLatestDialog is null when no dialog
        // was shown, and cancelling keeps favorites out of these tests.
        Dialog addToFavorites = ShadowDialog.getLatestDialog();
        if (addToFavorites != null && addToFavorites.isShowing()) {
            addToFavorites.findViewById(R.id.dialog_add_to_fav_btnCancel).performClick();
        }
        // Runs what the cancel queued before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTradeIsSavedAndAnEditKeepsItsIdAndTakesTheNewCoin() {
        saveTheKeyAndTheCoins();
        TradeDetailsActivity newTrade = Robolectric.buildActivity(TradeDetailsActivity.class).setup().get();
        pickAndSave(newTrade, BITCOIN, "0.5");
        assertTrue(newTrade.isFinishing());
        assertEquals(MyApp.getContext().getString(R.string.trade_saved), ShadowToast.getTextOfLatestToast());

        // The only trade so far, with the id given at its first save.
        Trade saved = DatabaseUtils.getInstance().getTrades().get(0);
        // The edit intent carries the saved trade, so the second save updates it rather than
        // creating one.
        Intent edit = TradeDetailsActivity.getCallingIntent(MyApp.getContext(), saved);
        TradeDetailsActivity editing = Robolectric.buildActivity(TradeDetailsActivity.class, edit).setup().get();
        pickAndSave(editing, ETHEREUM, "2");

        List<Trade> trades = DatabaseUtils.getInstance().getTrades();
        // Still one trade: the edit replaced it in place, kept id and all.
        assertEquals(1, trades.size());
        assertEquals(saved.getId(), trades.get(0).getId());
        assertEquals("ETH", trades.get(0).getCurrency().getSymbol());
        assertEquals(2, trades.get(0).getAmount(), 0);
    }

    @Test
    public void anEmptyOrNonNumericAmountIsRefusedWithItsMessage() {
        saveTheKeyAndTheCoins();
        TradeDetailsActivity activity = Robolectric.buildActivity(TradeDetailsActivity.class).setup().get();

        // Both an empty amount and a lone dot are refused; the same activity is reused, so each
        // round answers the picker again.
        for (String amount : new String[] {"", "."}) {
            // Reset so each round's toast is its own and not the previous round's.
            ShadowToast.reset();
            pickAndSave(activity, BITCOIN, amount);

            assertEquals("Enter the amount of Bitcoin", ShadowToast.getTextOfLatestToast());
            assertTrue(DatabaseUtils.getInstance().getTrades().isEmpty());
        }
    }
}
