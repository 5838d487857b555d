/*
 * Shows the alert list along with the alert settings for sound, vibration and check frequency. The
 * sound and vibration switches write straight to DatabaseUtils. The frequency label opens a
 * context menu, and the choice is stored through UpdateInfoManager. Tapping an alert or the add
 * button opens AlertDetailsActivity for a result. The list is read in full from
 * DatabaseUtils.getAlerts and pushed into AlertAdapter at start, after a successful details result
 * and after a deletion. Each context-menu item carries its interval in minutes as its group id,
 * which onContextItemSelected reads back.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.common.AdManager;
import com.dorbevex.coinmarketcapp.common.alerts.UpdateInfoManager;
import com.dorbevex.coinmarketcapp.domain.Alert;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.adapters.AlertAdapter;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

public class AlertsActivity extends BaseActivity {

    /**
     * Matched in onActivityResult so that only results coming back from the details screen trigger
     * a reload.
     */
    private static final int REQUEST_CODE_ALERT_DETAILS = 1;

    /**
     * Choices under an hour, offered as they are in minutes; each value is also the menu item's
     * group id.
     */
    private static final List<Integer> FREQ_MINUTES = Arrays.asList(5, 10, 15, 30);
    /**
     * Choices in hours; each is multiplied by MINUTES_IN_AN_HOUR before it is used as a group id,
     * so 6 becomes 360.
     */
    private static final List<Integer> FREQ_HOURS = Arrays.asList(1, 2, 6, 12, 24);
    private static final int MINUTES_IN_AN_HOUR = 60;

    @BindView(R.id.alerts_adView) AdView adView;
    @BindView(R.id.alerts_scrollView) NestedScrollView scrollView;
    @BindView(R.id.alerts_txtFrequency) TextView txtFrequency;
    @BindView(R.id.alerts_switchSound) SwitchCompat switchSound;
    @BindView(R.id.alerts_switchVibrate) SwitchCompat switchVibrate;
    @BindView(R.id.alerts_recycler) RecyclerView recyclerView;

    private AlertAdapter adapter;

    //+++++++++ ACTIVITY LIFECYCLE METHODS +++++++++

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        ButterKnife.bind(this);
        // Views must be bound before these helpers touch them. configureAdapter must run before
        // getAlertsFromDB, because showAlerts writes into the adapter field.
        initializeBanner();
        configureSwitches();
        configureAdapter();
        showFrequencyText();
        getAlertsFromDB();
        scrollToTheTop();
    }

    /**
     * Scroll to the top even if layout is not ready
     */
    private void scrollToTheTop() {
        // Posting defers the scroll until the view's queued work has run, so it is applied after
        // the content has been laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    private void configureSwitches() {
        final DatabaseUtils databaseUtils = DatabaseUtils.getInstance();

        // Initial states are set before the listeners are attached, so restoring them does not
        // write the same values back to the database.
        switchSound.setChecked(databaseUtils.getAlertsSound());
        switchVibrate.setChecked(databaseUtils.getAlertsVibration());

        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                DatabaseUtils.getInstance().setAlertsSound(checked);
            }
        });
        switchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DatabaseUtils.getInstance().setAlertsVibration(isChecked);
            }
        });
    }

    private void configureAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlertAdapter(this, new AlertAdapter.AlertSelectedListener() {
            @Override
            public void onAlertSelected(Alert alert) {
                openAlertDetails(alert);
            }

            @Override
            public void onAlertDeleted() {
                // After a deletion the whole list is reloaded from the database rather than
                // trimmed in the adapter. Once no alerts remain, the sync alarm is stopped.
                List<Alert> alerts = DatabaseUtils.getInstance().getAlerts();
                showAlerts(alerts);
                if (alerts.isEmpty()) UpdateInfoManager.stopSyncAlarm();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showFrequencyText() {
        // Below 60 minutes, for example 15, the label uses every_mins_value with 15. Exactly 60
        // uses every_hour. Above 60, for example 360, it uses every_hours_value with 360 / 60 = 6.
        // Menu values over an hour are whole hours, so the division leaves no remainder for them.
        int mins = UpdateInfoManager.getSyncFrequencyInMinutes();
        if (mins < MINUTES_IN_AN_HOUR) {
            String minsValueStr = getString(R.string.every_mins_value, mins);
            txtFrequency.setText(minsValueStr);
        } else if (mins == MINUTES_IN_AN_HOUR) {
            txtFrequency.setText(R.string.every_hour);
        } else {
            int hours = mins / MINUTES_IN_AN_HOUR;
            String hoursValueStr = getString(R.string.every_hours_value, hours);
            txtFrequency.setText(hoursValueStr);
        }
    }

    private void showAlerts(List<Alert> alerts) {
        adapter.updateItems(alerts);
    }

    private void initializeBanner() {
        // When remove-ads has been bought the banner is removed from layout entirely; otherwise
        // AdManager fills it.
        if (hasPurchasedRemoveAds()) {
            adView.setVisibility(View.GONE);
        } else {
            AdManager.showBanner(adView);
        }
    }

    @OnClick({R.id.alerts_fabNewAlert, R.id.alerts_txtFrequency})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alerts_fabNewAlert:
                // null is passed for a new alert, while the list passes the selected existing
                // alert.
                openAlertDetails(null);
                break;

            case R.id.alerts_txtFrequency:
                // The label is registered on each click before the menu is opened;
                // onCreateContextMenu then fills the menu.
                registerForContextMenu(view);
                openContextMenu(view);
                break;
        }
    }

    private void openAlertDetails(Alert alert) {
        startActivityForResult(AlertDetailsActivity.getCallingIntent(this, alert),
                REQUEST_CODE_ALERT_DETAILS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads the list; a cancelled details screen leaves it unchanged.
        if (requestCode == REQUEST_CODE_ALERT_DETAILS && resultCode == RESULT_OK) {
            getAlertsFromDB();
        }
    }

    private void getAlertsFromDB() {
        showAlerts(DatabaseUtils.getInstance().getAlerts());
    }

    //+++++++++ CONTEXT MENU +++++++++

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final int id = v.getId();
        switch (id) {
            case R.id.alerts_txtFrequency:
                for (int mins : FREQ_MINUTES) {
                    // The group id carries the minutes, and the item id is the label's view id, so
                    // onContextItemSelected can route the item.
                    menu.add(mins, id, 0, getString(R.string.mins_value, mins));
                }
                for (int hours : FREQ_HOURS) {
                    // One hour uses the singular string with no number; every other count is
                    // formatted in, for example 12 gives group id 720.
                    if (hours == 1) {
                        menu.add(hours * MINUTES_IN_AN_HOUR, id, 0, getString(R.string.hours_value_1));
                    } else
                        menu.add(hours * MINUTES_IN_AN_HOUR, id, 0, getString(R.string.hours_value, hours));
                }
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.alerts_txtFrequency:
                // The group id is the interval in minutes set in onCreateContextMenu; for example,
                // the "6 hours" entry yields 360.
                int mins = item.getGroupId();
                UpdateInfoManager.setSyncFrequencyInMinutes(mins);
                showFrequencyText();
                // The alarm is re-initialized only after the new frequency has been stored and the
                // label refreshed.
                UpdateInfoManager.initializeSyncAlarm();
                break;

                default:
                    break;
        }
        // Returns true for every item, which marks it as handled whether or not it matched a case.
        return true;
    }
}
