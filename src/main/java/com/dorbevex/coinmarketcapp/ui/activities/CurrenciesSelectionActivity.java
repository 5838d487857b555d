/*
 * Lets the user pick one currency from the full list stored in DatabaseUtils and returns it to the
 * caller. Stored CurrencyInfo records are mapped to CurrencyModel items and handed to
 * CurrencySelectionAdapter. Typing in the search box filters the list through the adapter's
 * Filter, while clearing the box reloads the whole list from the database. Choosing an item
 * finishes the screen with RESULT_OK and puts the model in the result under
 * INTENT_EXTRA_PARAM_CURRENCY.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.api.data.mapper.CurrencyInfoListMapper;
import com.dorbevex.coinmarketcapp.common.AdManager;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.adapters.CurrencySelectionAdapter;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class CurrenciesSelectionActivity extends BaseActivity {

    /**
     * Key under which the chosen CurrencyModel is returned; the caller reads it from the result
     * intent.
     */
    public static final String INTENT_EXTRA_PARAM_CURRENCY = "INTENT_EXTRA_PARAM_CURRENCY";

    @BindView(R.id.currencies_selection_adView) AdView adView;
    @BindView(R.id.currencies_selection_editSearch) EditText editSearch;
    @BindView(R.id.currencies_selection_recycler) RecyclerView recyclerView;
    private CurrencySelectionAdapter adapter;

    /**
     * Construct a calling intent for this activity
     *
     * @param context Calling Activity
     * @return Intent
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, CurrenciesSelectionActivity.class);
    }

    //+++++++++ ACTIVITY LIFECYCLE METHODS +++++++++

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currencies_selection);
        ButterKnife.bind(this);
        initializeBanner();
        // The search watcher is attached before the adapter exists, which is why the watcher
        // checks for null. The adapter must be in place before getCurrenciesFromDb fills it.
        configureSearchBar();
        configureAdapter();
        getCurrenciesFromDb();
    }


    private void initializeBanner() {
        if (hasPurchasedRemoveAds()) {
            adView.setVisibility(View.GONE);
        } else {
            AdManager.showBanner(adView);
        }
    }

    private void configureSearchBar() {
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Covers text changes that arrive before configureAdapter has set the field.
                if (adapter != null) {
                    // Empty text reloads the full list from the database instead of filtering, as
                    // happens after the delete button clears the box.
                    if (str.isEmpty()) {
                        getCurrenciesFromDb();
                    } else {
                        adapter.getFilter().filter(str);
                    }
                }
            }
        });
    }

    private void configureAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CurrencySelectionAdapter(new CurrencySelectionAdapter.CurrencySelectedListener() {
            @Override
            public void onCurrencySelected(CurrencyModel currency) {
                // The result carries the whole model, and finish returns it to the activity that
                // started this screen.
                Intent data = new Intent();
                data.putExtra(INTENT_EXTRA_PARAM_CURRENCY, currency);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void getCurrenciesFromDb() {
        List<CurrencyInfo> currenciesInfo = DatabaseUtils.getInstance().getAllCurrenciesInfo();
        // Every stored record is converted on each call, so clearing the search rebuilds the list
        // from scratch.
        final List<CurrencyModel> currencies = new CurrencyInfoListMapper().map(currenciesInfo);
        showCurrencies(currencies);
    }

    private void showCurrencies(List<CurrencyModel> currencies) {
        adapter.updateItems(currencies);
    }

    @OnClick(R.id.currencies_selection_btnDelete)
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.currencies_selection_btnDelete:
                // Clearing the text fires afterTextChanged with an empty string, which reloads the
                // full list.
                editSearch.setText("");
                break;
        }
    }
}
