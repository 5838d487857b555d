/*
 * Asks the user to confirm adding one currency to the favorites. onCreate inflates the layout,
 * finds the two buttons, then attaches their listeners. OK builds a Favorite from the currency's
 * id, name, symbol, slug and rank and passes it to the DatabaseUtils singleton. Both buttons close
 * the dialog through dismissDialog, which hides the soft keyboard first.
 */
package com.dorbevex.coinmarketcapp.ui.components.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.domain.Favorite;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

/**
 * AddToFavDialog shows a pop-up dialog in the screen to add a new favorite.
 * The selected currency is passed as an attribute.
 */
public class AddToFavDialog extends Dialog {

    /**
     * Read only when OK is tapped, so the stored Favorite takes the model's values at that moment.
     */
    private CurrencyModel currency;
    /**
     * Kept only to reach the input method service when hiding the keyboard.
     */
    private Activity activity;
    private TextView btnOk;
    private TextView btnCancel;


    public AddToFavDialog(Activity activity, CurrencyModel currency) {
        super(activity, R.style.rateAppDialogTheme);

        this.activity = activity;
        this.currency = currency;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_to_fav);

        // retrieveComponents must run after setContentView and before setEvents, or the buttons
        // are still null when listeners are attached.
        retrieveComponents();
        setEvents();
    }


    private void retrieveComponents(){
        btnOk = findViewById(R.id.dialog_add_to_fav_btnOk);
        btnCancel = findViewById(R.id.dialog_add_to_fav_btnCancel);
    }


    private void setEvents(){
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseUtils.getInstance().addFavorite(
                        new Favorite(currency.getId(),
                                currency.getName(),
                                currency.getSymbol(),
                                currency.getSlug(),
                                currency.getRank()));

                dismissDialog();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }


    private void dismissDialog(){
        hideKeyboard();
        dismiss();
    }


    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view inside the dialog gives its window token; btnOk is set in onCreate, so this
        // needs the dialog to have been created.
        imm.hideSoftInputFromWindow(btnOk.getWindowToken(), 0);
    }
}
