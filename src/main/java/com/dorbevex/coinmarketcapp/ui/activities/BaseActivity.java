/*
 * Gives each screen a shared start-up step that applies the stored user locale. It also offers a
 * purchase check that the screens use to hide their banners.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorbevex.coinmarketcapp.MyApp;
import com.dorbevex.coinmarketcapp.common.LanguageUtils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

/**
 * Base Activity that applies the user's locale and exposes the remove-ads purchase state
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after the platform onCreate. The subclasses here call super.onCreate before
        // setContentView, so the locale is applied before their layouts are inflated.
        setDefaultLanguage();
    }

    private void setDefaultLanguage() {
        LanguageUtils.setLocale(MyApp.getUserLocale());
    }

    public boolean hasPurchasedRemoveAds() {
        final DatabaseUtils databaseUtils = DatabaseUtils.getInstance();
        return databaseUtils.hasPurchasedRemoveAds();
    }
}
