/*
 * Offers three choices for rating the app. Remind later only closes the dialog. Vote stores a
 * don't-show flag through the DatabaseUtils singleton, opens the store with an intent from Utils,
 * then closes. Don't show stores the same flag and closes. Pressing back is routed to Remind
 * later.
 */
package com.dorbevex.coinmarketcapp.ui.components.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

/**
 * <b>RateAppDialog</b><br/>
 * Shows a pop-up dialog in the screen to encourage the user to rate the app in Google Play store.
 * <br/><br/>
 * <p>
 * <b>functions:</b>
 * <br/>
 *  - shows a popup dialog to vote for the app<br/>
 *
 */
public class RateAppDialog extends Dialog {

    // Properties
    private Activity activity;
    private TextView btnRemindLater;
    private TextView btnVoteApp;
    private TextView btnDontShow;


    /**
     * The Activity is kept because starting the store intent needs an Activity context.
     */
    public RateAppDialog(Activity activity) {
        super(activity, R.style.rateAppDialogTheme);

        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_app);

        retrieveComponents();
        setEvents();
    }


    private void retrieveComponents(){
        btnRemindLater = findViewById(R.id.dialog_vote_btnRemindLater);
        btnVoteApp = findViewById(R.id.dialog_vote_btnVoteApp);
        btnDontShow = findViewById(R.id.dialog_vote_btnDontShow);
    }


    private void setEvents(){
        btnRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores nothing, so the don't-show flag stays as it was.
                dismiss();
            }
        });

        btnVoteApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the store is opened, so it is already saved if
                // starting the intent fails.
                DatabaseUtils.getInstance().setDontShowRateAppDialog();
                openGooglePlay();
                dismiss();
            }
        });

        btnDontShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flag as voting, without opening the store.
                DatabaseUtils.getInstance().setDontShowRateAppDialog();
                dismiss();
            }
        });
    }


    /**
     * Opens the Google Play store.
     */
    private void openGooglePlay(){
        Intent intent = Utils.getIntentToOpenGooglePlay();
        activity.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // The super call closes the dialog; the click that follows runs the Remind later listener,
        // so back stores no flag.
        super.onBackPressed();

        btnRemindLater.performClick();
    }
}
