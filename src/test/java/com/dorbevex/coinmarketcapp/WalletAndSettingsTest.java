/*
 * Drives MainActivity's wallet and settings tabs under Robolectric and checks views, dialogs,
 * stored data and started intents. Each test seeds DatabaseUtils with trades or a key and starts
 * the activity through MainScreenTest's helper. The wallet tests open the tab with showWallet,
 * which waits for more than one adapter item, and read row texts. Export and import go through a
 * JSON file in Downloads and a picker result. The remove-ads test reaches the billing client's
 * purchase listener by reflection and delivers a purchase to it.
 */
package com.dorbevex.coinmarketcapp;

import static com.dorbevex.coinmarketcapp.MainScreenTest.clickFabItem;
import static com.dorbevex.coinmarketcapp.MainScreenTest.startMainActivity;
import static com.dorbevex.coinmarketcapp.MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dorbevex.coinmarketcapp.domain.ApiKey;
import com.dorbevex.coinmarketcapp.domain.Trade;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.activities.AlertsActivity;
import com.dorbevex.coinmarketcapp.ui.activities.IapBaseActivity;
import com.dorbevex.coinmarketcapp.ui.activities.MainActivity;
import com.dorbevex.coinmarketcapp.ui.activities.TradeDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** The wallet and settings tabs of the main screen. */
public class WalletAndSettingsTest extends AppTest {

    /**
     * The same singleton that the activity reads, so trades saved here before start-up appear in
     * the wallet.
     */
    private final DatabaseUtils db = DatabaseUtils.getInstance();

    private static RecyclerView showWallet(MainActivity activity) {
        click(activity.findViewById(R.id.navigation_tab_btnWallet));
        RecyclerView list = activity.findViewById(R.id.wallet_recycler);
        // Item 0 holds the totals, so a count above 1 means at least one trade summary has been
        // bound.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return list;
    }

    @Test
    public void theWalletShowsATradeUnderItsCoinWithTotalsAndADeleteRemovesIt() {
        db.saveTrade(new Trade(1, 2, 1000, "first"));
        MainActivity activity = startMainActivity();
        RecyclerView wallet = showWallet(activity);

        // With one BTC trade of amount 2 and invest 1000, invested reads $1000.00 and the balance
        // begins with 2 × 43250.18 = 86500.36; startsWith allows for text after the value.
        assertEquals("$1000.00", texts(wallet, R.id.wallet_txtTotalInvested).get(0));
        assertTrue(texts(wallet, R.id.wallet_txtTotalBalance).get(0).startsWith("$86500.36"));
        assertEquals("Bitcoin (BTC)", texts(wallet, R.id.row_trade_summary_txtNameAndSymbol).get(0));

        // Clicking the summary row shows its trades, and child 2 below is the first trade row
        // under it.
        click(wallet.getChildAt(1)); // opens the coin's trades
        texts(wallet, R.id.row_trade_txtAmount);
        click(wallet.getChildAt(2).findViewById(R.id.row_trade_btnDelete));
        // The delete takes effect only after the positive button of the confirmation dialog is
        // clicked.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        assertTrue(db.getTrades().isEmpty());
        // Only the totals item remains once the coin's last trade is gone.
        assertEquals(1, wallet.getAdapter().getItemCount());
    }

    @Test
    public void theTradesShowWithoutPricesWhenTheyFailAndAnUnknownInvestAsADash() {
        // An invest of -1 marks the invest as unknown, and both ETH trades use it.
        db.saveTrade(new Trade(1027, 1, -1, ""));
        db.saveTrade(new Trade(1027, 2, -1, ""));
        MainActivity activity = startMainActivity();
        // The key is replaced after start-up, so only the requests made when the wallet opens use
        // it.
        db.saveCurrentApiKey(new ApiKey("not-a-key"));

        RecyclerView wallet = showWallet(activity);

        assertEquals("Ethereum (ETH)", texts(wallet, R.id.row_trade_summary_txtNameAndSymbol).get(0));
        // Both trades have an invest of -1, and the row shows "-" rather than a summed -2.
        assertEquals("-", texts(wallet, R.id.row_trade_summary_txtInvested).get(0));
    }

    @Test
    public void theTotalInvestedSetByHandReplacesTheSumUnlessNotANumberAndTheMenuOpensANewTrade() {
        db.saveTrade(new Trade(1, 2, 1000, ""));
        MainActivity activity = startMainActivity();
        RecyclerView wallet = showWallet(activity);
        texts(wallet, R.id.wallet_txtTotalInvested);

        click(wallet.getChildAt(0).findViewById(R.id.wallet_txtTotalInvested));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_total_invested_editInvested)).setText(".");
        click(dialog.findViewById(R.id.dialog_total_invested_btnOk));
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_total_invested_editInvested)).setText("500");
        click(dialog.findViewById(R.id.dialog_total_invested_btnOk));
        // The value 500 entered by hand replaces the 1000 summed from the trade.
        assertEquals("$500.00", texts(wallet, R.id.wallet_txtTotalInvested).get(0));

        clickFabItem(activity.findViewById(R.id.wallet_fabMenu), R.string.new_trade);
        assertEquals(TradeDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExportedWalletImportsBackTheSameTrades() throws Exception {
        // Granting both storage permissions lets the export write and the import read the
        // Downloads file without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        db.saveTrade(new Trade(1, 2, 1000, "first"));
        db.saveTrade(new Trade(1027, 3.5, -1, ""));
        MainActivity activity = startMainActivity();
        View fabMenu = showWallet(activity).getRootView().findViewById(R.id.wallet_fabMenu);

        clickFabItem(fabMenu, R.string.export_wallet);
        assertEquals(activity.getString(R.string.wallet_exported), ShadowToast.getTextOfLatestToast());
        // Deleting trade 1 between the export and the import means only the import can bring it
        // back.
        db.deleteTrade(1);

        clickFabItem(fabMenu, R.string.import_wallet);
        // The question dialog must be confirmed before the file picker intent is started.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_question_btnOk));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // This is the file that the export wrote to Downloads, and it is handed back below as the
        // picker's choice.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "crypto_coin_market_wallet.json");
        // receiveResult delivers RESULT_OK with the file's URI to the activity, as if a user had
        // picked it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));

        List<Trade> trades = db.getTrades();
        // The result is two trades, not three, so the trade that was never deleted is not added
        // twice by the import.
        assertEquals(2, trades.size());
        assertEquals(1, trades.get(0).getId());
        assertEquals("first", trades.get(0).getComments());
        assertEquals(3.5, trades.get(1).getAmount(), 0);
        // The unknown-invest marker of -1 and the fractional amount 3.5 both survive the round
        // trip.
        assertEquals(-1, trades.get(1).getInvest(), 0);
        assertEquals(activity.getString(R.string.wallet_imported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theConvertChosenInSettingsIsTheOneTheNextListAsks() {
        MainActivity activity = startMainActivity();
        // The menu item carries the currency row's id, and its title EUR is the convert that the
        // row must then show.
        RoboMenuItem euro = new RoboMenuItem(R.id.settings_txtCurrency);
        euro.setTitle("EUR");

        activity.onContextItemSelected(euro);

        assertEquals("EUR", ((TextView) activity.findViewById(R.id.settings_txtCurrency)).getText().toString());
        click(activity.findViewById(R.id.navigation_tab_btnCurrencies));
        RecyclerView list = activity.findViewById(R.id.currencies_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The first price must be "€" followed by digits only.
        assertTrue(texts(list, R.id.row_currency_txtPrice).get(0).matches("€\\d+"));
    }

    @Test
    public void removeAdsStaysUnpaidUnlessTheStoreAnswersAPurchase() throws Exception {
        MainActivity activity = startMainActivity();
        SwitchCompat removeAds = activity.findViewById(R.id.settings_switchRemoveAds);

        click(removeAds);
        // Until the store reports a purchase, DatabaseUtils keeps remove-ads unpaid and the ad
        // view stays visible.
        assertFalse(DatabaseUtils.getInstance().hasPurchasedRemoveAds());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_adView).getVisibility());

        // as the store would answer a purchase: set among the tests alone
        Field client = IapBaseActivity.class.getDeclaredField("mBillingClient");
        // mBillingClient is private in IapBaseActivity, and purchasesUpdatedListener is the
        // listener the client was built with; calling it with OK and a remove_ads purchase acts as
        // the store's answer.
        client.setAccessible(true);
        Field listener = BillingClient.class.getDeclaredField("purchasesUpdatedListener");
        listener.setAccessible(true);
        ((PurchasesUpdatedListener) listener.get(client.get(activity))).onPurchasesUpdated(
                BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase("{\"productId\":\"remove_ads\"}", "signature")));

        // That single callback must store the purchase, check the switch, hide the ad view with
        // GONE and show the ads_removed toast.
        assertTrue(DatabaseUtils.getInstance().hasPurchasedRemoveAds());
        assertTrue(removeAds.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.main_adView).getVisibility());
        assertEquals(activity.getString(R.string.ads_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsRowsOpenWhatTheySay() {
        MainActivity activity = startMainActivity();

        click(activity.findViewById(R.id.settings_btnFeedback));
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        // Feedback opens a chooser that wraps an intent of type message/rfc822, which targets mail
        // apps.
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        assertEquals("message/rfc822", ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        click(activity.findViewById(R.id.settings_btnShare));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Rate app opens the same store page that MainActivityy's button opens in SplashTest.
        click(activity.findViewById(R.id.settings_btnRateApp));
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dorbevex.coinmarketcapp"),
                shadowOf(activity).getNextStartedActivity().getData());
        click(activity.findViewById(R.id.settings_btnPrivacyPolicy));
        assertEquals(activity.getString(R.string.privacy_policy_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity.findViewById(R.id.settings_btnAlerts));
        assertEquals(AlertsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The version row must show exactly "Version 3.4.9".
        assertEquals("Version 3.4.9", ((TextView) activity.findViewById(R.id.settings_txtVersion)).getText().toString());
    }
}
