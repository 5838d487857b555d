/*
 * Drives the alert screens through Robolectric, using the saveTheKeyAndTheCoins and waitFor
 * helpers from AppTest. It checks what lands in DatabaseUtils, the repeating alarm's interval on
 * the shadow AlarmManager, toasts, and posted notifications. newAlertOn builds a new-alert screen
 * with a coin already chosen and its price loaded, which several tests start from. The last test
 * fires the alarm's PendingIntent by hand so the background check runs and posts notifications.
 */
package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevex.coinmarketcapp.common.ImageUtils;
import com.dorbevex.coinmarketcapp.common.alerts.UpdateInfoManager;
import com.dorbevex.coinmarketcapp.domain.Alert;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.activities.AlertDetailsActivity;
import com.dorbevex.coinmarketcapp.ui.activities.AlertsActivity;
import com.dorbevex.coinmarketcapp.ui.activities.CurrenciesSelectionActivity;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The alerts: their list and settings, an alert's details, and the background price check. */
public class AlertsTest extends AppTest {

    /**
     * The id 1027 is the one the other tests save alerts on, and "ethereum" is the name its logo
     * file is looked up under.
     */
    private static final CurrencyModel ETHEREUM = new CurrencyModel(1027, "Ethereum", "ETH", "ethereum", 2);

    private final DatabaseUtils db = DatabaseUtils.getInstance();

    /**
     * Looked up on each call, so assertions read the alarm as it is scheduled right now.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) MyApp.getContext().getSystemService(Context.ALARM_SERVICE));
    }

    /** A new alert's screen with the coin picked as the picker would answer, once its price has come. */
    private AlertDetailsActivity newAlertOn(CurrencyModel coin) {
        saveTheKeyAndTheCoins();
        AlertDetailsActivity activity = Robolectric.buildActivity(AlertDetailsActivity.class).setup().get();
        activity.findViewById(R.id.alert_details_txtCurrency).performClick();
        // The picker activity is never run: the test answers its started intent with RESULT_OK and
        // the coin as the picker's extra.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(CurrenciesSelectionActivity.INTENT_EXTRA_PARAM_CURRENCY, coin));
        EditText percentage = activity.findViewById(R.id.alert_details_editPercentage);
        EditText price = activity.findViewById(R.id.alert_details_editPrice);
        percentage.requestFocus();
        // typed once the coin's price has come
        waitFor(() -> {
            percentage.setText("10");
            return !price.getText().toString().equals("0.00");
        });
        // Runs the tasks still queued on the main looper so the screen is settled before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aNewAlertIsSavedWithItsLogoAndTheAlarmIsSet() {
        // Storage permissions are granted up front because the test ends by expecting the logo
        // file on disk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDetailsActivity activity = newAlertOn(ETHEREUM);
        // Group id 2 is the "at or above" choice, and it is stored as alert type 2, as asserted
        // below.
        RoboMenuItem atOrAbove = new RoboMenuItem(R.id.alert_details_txtType);
        atOrAbove.setGroupId(2);
        activity.onContextItemSelected(atOrAbove);

        activity.findViewById(R.id.alert_details_btnSave).performClick();

        assertEquals(MyApp.getContext().getString(R.string.alert_saved), ShadowToast.getTextOfLatestToast());
        List<Alert> alerts = db.getAlerts();
        assertEquals(1, alerts.size());
        assertEquals(2, alerts.get(0).getType());
        // 300000 ms is 5 × 60 000, the alarm interval set once the first alert is saved.
        assertEquals(300000, alarms().getNextScheduledAlarm().interval);
        // The logo is written asynchronously, so the test waits until the file is non-empty.
        waitFor(() -> new File(ImageUtils.getImagePath(MyApp.getContext(), "ethereum")).length() > 0);
    }

    @Test
    public void thePercentageGivesThePriceWithoutASignAndAnEmptyTypeIsRefused() {
        AlertDetailsActivity activity = newAlertOn(ETHEREUM);

        String price = ((EditText) activity.findViewById(R.id.alert_details_editPrice)).getText().toString();
        // Digits, a dot and exactly two decimals, such as "1234.56". A leading "+" or "-" fails
        // the match.
        assertTrue(price, price.matches("\\d+\\.\\d\\d"));

        // No type has been chosen, so saving must show the error toast and store nothing.
        activity.findViewById(R.id.alert_details_btnSave).performClick();
        assertEquals(MyApp.getContext().getString(R.string.error_type_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAlerts().isEmpty());
    }

    @Test
    public void theListShowsTheAlertsItsFrequencyMovesTheAlarmAndTheLastDeleteStopsIt() {
        saveTheKeyAndTheCoins();
        db.saveAlert(new Alert(1027, 1, 100));
        AlertsActivity activity = Robolectric.buildActivity(AlertsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.alerts_recycler);
        // The list is measured and laid out by hand at 320×480, so that getChildAt(0) has a row
        // view to read.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        assertEquals("Ethereum (ETH)", ((TextView) list.getChildAt(0).findViewById(R.id.row_alert_txtNameAndSymbol)).getText().toString());

        RoboMenuItem everyHour = new RoboMenuItem(R.id.alerts_txtFrequency);
        // Group id 60 chooses 60 minutes, shown as "every hour" and scheduled as 60 × 60 000 =
        // 3600000 ms.
        everyHour.setGroupId(60);
        activity.onContextItemSelected(everyHour);
        assertEquals("every hour", ((TextView) activity.findViewById(R.id.alerts_txtFrequency)).getText().toString());
        assertEquals(3600000, alarms().getNextScheduledAlarm().interval);

        list.getChildAt(0).findViewById(R.id.row_alert_btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.getAlerts().isEmpty());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void theAlarmNotifiesTheAlertsWhoseConditionHoldsOnly() throws Exception {
        saveTheKeyAndTheCoins();
        db.saveAlert(new Alert(1, 2, 1));          // bitcoin at or above 1: holds
        db.saveAlert(new Alert(1027, 1, 1));       // ethereum at or below 1: doesn't
        // Schedules the alarm so that the next line can send its PendingIntent as if it had fired.
        UpdateInfoManager.initializeSyncAlarm();

        alarms().getNextScheduledAlarm().operation.send();

        NotificationManager notifications =
                (NotificationManager) MyApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the first notification, then sleeps and idles so that any further notification
        // is also posted before the count is checked.
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertTrue(shadowOf(posted.get(0)).getContentTitle().toString().contains("Bitcoin"));
        assertFalse(shadowOf(posted.get(0)).getContentText().toString().contains("Ethereum"));
    }
}
