/*
 * Edits the amount the user entered by hand as invested. onCreate inflates the layout, finds the
 * views, wires the buttons, then fills the field with the stored amount and shows the conversion
 * currency symbol beside it. OK parses the text and saves it through the DatabaseUtils singleton,
 * using -1 for "not set". Both buttons close through dismissDialog, which hides the keyboard
 * first.
 */
package com.dorbevex.coinmarketcapp.ui.components.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

public class TotalInvestedDialog extends Dialog {
    /**
     * Holds the amount as typed text; it is parsed only when OK is tapped.
     */
    private EditText editInvested;
    private TextView txtConvert;
    private TextView btnOk;
    private TextView btnCancel;
    private Activity activity;


    public TotalInvestedDialog(Activity activity) {
        super(activity, R.style.rateAppDialogTheme);

        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_total_invested);

        retrieveComponents();
        setEvents();
        showData();
    }


    private void retrieveComponents(){
        editInvested = findViewById(R.id.dialog_total_invested_editInvested);
        txtConvert = findViewById(R.id.dialog_total_invested_txtLocalCurrency);
        btnOk = findViewById(R.id.dialog_total_invested_btnOk);
        btnCancel = findViewById(R.id.dialog_total_invested_btnCancel);
    }


    private void setEvents(){
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "250" stores 250.0; "" or "0.00" stores -1.
                String text = editInvested.getText().toString();
                // An empty or zero amount is stored as -1 (not set); text that is not a number,
                // e.g. "." or "-", is refused and the dialog stays open.
                boolean empty;
                try {
                    empty = text.isEmpty() || Double.parseDouble(text) == 0;
                } catch (NumberFormatException e) {
                    return;
                }
                // The text is parsed a second time here; the try above has already shown that it
                // parses.
                double amount = empty ? -1 : Double.parseDouble(text);

                // The amount goes out as a double, while showData reads it back as a float.
                DatabaseUtils.getInstance().setInvestedManually(amount);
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
        // txtConvert is only used for its window token, which any view in the dialog provides.
        imm.hideSoftInputFromWindow(txtConvert.getWindowToken(), 0);
    }


    private void showData() {
        float invested = DatabaseUtils.getInstance().getInvestedManually();
        // -1 is the "not set" value, which leaves the field empty. For example, a stored 12.5
        // shows as "12.5".
        if(invested != -1)
            editInvested.setText(String.valueOf(invested));

        // Shown next to the field to name the currency the amount is in.
        String convertSymbol = ConvertValues.getInstance().getConvertSymbol();
        txtConvert.setText(convertSymbol);
    }
}
