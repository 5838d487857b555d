/*
 * Shows a yes/no question and runs a caller-supplied action on yes. onCreate inflates the layout,
 * finds the OK and Cancel buttons and wires them. Both buttons dismiss through dismissDialog,
 * which hides the keyboard first; only OK then calls the AffirmativeListener.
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

/**
 * QuestionDialog shows a pop-up dialog to the user in the screen with a question.
 * The actions that will happen are passed as an attribute.
 */
public class QuestionDialog extends Dialog {

    /**
     * Called without a null check, so a non-null listener is required.
     */
    private AffirmativeListener listener;
    private Activity activity;
    private TextView btnOk;
    private TextView btnCancel;


    public QuestionDialog(Activity activity, AffirmativeListener listener) {
        super(activity, R.style.rateAppDialogTheme);

        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_question);

        retrieveComponents();
        setEvents();
    }


    private void retrieveComponents(){
        btnOk = findViewById(R.id.dialog_question_btnOk);
        btnCancel = findViewById(R.id.dialog_question_btnCancel);
    }


    private void setEvents(){
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so onAffirmative can open
                // another dialog or leave the screen.
                dismissDialog();
                listener.onAffirmative();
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
        // Any view in the dialog supplies the window token; btnOk is assigned in onCreate.
        imm.hideSoftInputFromWindow(btnOk.getWindowToken(), 0);
    }


    /**
     * Implemented by the caller with whatever should happen on yes; Cancel never calls it.
     */
    public interface AffirmativeListener{
        void onAffirmative();
    }
}
