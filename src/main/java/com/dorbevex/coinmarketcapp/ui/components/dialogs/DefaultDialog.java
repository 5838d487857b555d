package com.dorbevex.coinmarketcapp.ui.components.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorbevex.coinmarketcapp.R;

/**
 * <b>DefaultDialog</b><br/>
 * Shows a pop-up dialog in the screen with the text passed in params, the text and title have preset if
 * they aren't passed in params.
 * <br/><br/>
 * <p>
 * <b>functions:</b>
 * <br/>
 *  - show the title and text<br/>
 *  - call a callback on any button<br/>
 *
 */
public class DefaultDialog extends Dialog {

    // Properties
    private Activity activity;
    private String title;
    private String text;
    private CloseDialogListener listener;
    private TextView txtTitle;
    private TextView txtText;
    private TextView btnAffirmative;


    /**
     * No listener is set here, so the button only closes the dialog.
     */
    public DefaultDialog(Activity activity, String title, String text) {
        super(activity, R.style.rateAppDialogTheme);

        this.activity = activity;
        this.title = title;
        this.text = text;
    }

    /**
     * Title and text stay null with this constructor, so showTexts falls back to the storage
     * permission strings.
     */
    public DefaultDialog(Activity activity, CloseDialogListener listener) {
        super(activity, R.style.rateAppDialogTheme);

        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default);

        // showTexts and setEvents both use the views, so they must run after retrieveComponents.
        retrieveComponents();
        showTexts();
        setEvents();
    }


    private void retrieveComponents(){
        txtTitle = findViewById(R.id.dialog_default_txtTitle);
        txtText = findViewById(R.id.dialog_default_txtText);
        btnAffirmative = findViewById(R.id.dialog_default_btnAffirmative);
    }


    private void showTexts(){
        // The fallback applies only when both are null; if just one is null, the other is still
        // shown as given.
        if(title == null && text == null){
            title = activity.getString(R.string.storage_permissions_are_necessary_title);
            text = activity.getString(R.string.storage_permissions_are_necessary_text);
        }
        txtTitle.setText(title);
        txtText.setText(text);
    }


    private void setEvents(){
        btnAffirmative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closing.
                dismiss();

                if(listener != null){
                    listener.onClose();
                }
            }
        });
    }


    /**
     * Callback that happens when we touch any button in this dialog.
     */
    public interface CloseDialogListener{
        void onClose();
    }
}
