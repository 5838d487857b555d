/*
 * Shows a splash layout while two asynchronous jobs run in parallel: setting up the API key
 * through ApiKeyManager and fetching info on all currencies. Each job's callback sets its own flag
 * and calls verifyAppAndOpenMain, which acts only when both flags are true, so whichever callback
 * comes second triggers navigation. It then starts MainActivity or MainActivityy depending on
 * Utils.isVerified() and finishes itself.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.api.keys.ApiKeyManager;
import com.dorbevex.coinmarketcapp.api.tasks.GetAllCurrenciesInfoTask;
import com.dorbevex.coinmarketcapp.api.tasks.MigrateAlertsTask;
import com.dorbevex.coinmarketcapp.api.tasks.MigrateFavoritesTask;
import com.dorbevex.coinmarketcapp.api.tasks.MigrateTradesTask;
import com.dorbevex.coinmarketcapp.common.Utils;

public class SplashActivity extends BaseActivity {

    /**
     * Set only by the ApiKeyManager callback, despite its name; neither flag is ever reset.
     */
    private boolean firebaseInitializationFinished = false;
    private boolean getAllCurrenciesInfoFinished = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_splash );
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState ) {
        super.onPostCreate( savedInstanceState );

        // Both jobs start here, one after the other, and the order in which their callbacks arrive
        // is not fixed.
        initializeApiKey();
        getAllCurrenciesInfo();
    }

    private void initializeApiKey() {
        ApiKeyManager.getInstance().initializeApiKey( new ApiKeyManager.ApiKeyManagerListener() {
            @Override
            public void onFinish() {
                firebaseInitializationFinished = true;
                verifyAppAndOpenMain();
            }
        } );
    }

    private void getAllCurrenciesInfo() {
        GetAllCurrenciesInfoTask.getAllCurrenciesInfo( new GetAllCurrenciesInfoTask.GetAllCurrenciesListener() {
            @Override
            public void onFinish() {
                // The three migrations are called before the flag is set, so they have returned
                // before this callback can lead to the next screen.
                migrateToNewModels();
                getAllCurrenciesInfoFinished = true;
                verifyAppAndOpenMain();
            }
        } );
    }

    private void migrateToNewModels() {
        MigrateFavoritesTask.migrate();
        MigrateAlertsTask.migrate();
        MigrateTradesTask.migrate();
    }

    private void verifyAppAndOpenMain() {
        // If either job never reports onFinish, the splash screen stays open.
        if ( getAllCurrenciesInfoFinished && firebaseInitializationFinished ) {
            if ( Utils.isVerified() ) {
                openMainActivity();
            } else {
                openPirateAppActivity();
            }
        }
    }

    private void openMainActivity() {
        startActivity( new Intent( this, MainActivity.class ) );
        // Finishing removes the splash from the back stack, so pressing back from the next screen
        // does not come back here.
        finish();
    }

    private void openPirateAppActivity() {
        startActivity( new Intent( this, MainActivityy.class ) );
        finish();
    }
}
