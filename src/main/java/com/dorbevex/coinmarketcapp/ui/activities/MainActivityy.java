package com.dorbevex.coinmarketcapp.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.common.Utils;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Opened by the splash instead of the app when this copy is not the store's: its only button
 * opens the app's page in the store. It never leads into the app.
 */
public class MainActivityy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mainy);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.buttonn)
    void onClick(View view) {
        startActivity(Utils.getIntentToOpenGooglePlay());
    }
}
