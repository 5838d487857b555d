/*
 * Applies the user's locale from MyApp through LanguageUtils each time a subclass fragment is
 * created, so localized resources are used once views are built.
 */
package com.dorbevex.coinmarketcapp.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorbevex.coinmarketcapp.MyApp;
import com.dorbevex.coinmarketcapp.common.LanguageUtils;

/**
 * Base Fragment that provides support for localization.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before onCreateView, so layouts and strings resolved later
        // use the locale set here.
        LanguageUtils.setLocale(MyApp.getUserLocale());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
