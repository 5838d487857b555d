package com.dorbevex.coinmarketcapp.ui.components.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.dorbevex.coinmarketcapp.R;

import java.util.List;

/**
 * Generic dialog that displays a list of options and lets the user select one of them.
 */
public class OptionsDialog<DATA> extends AlertDialog.Builder{

    // Constants
    private static final String TAG = "OptionsDialog";


    // Properties
    private Context context;
    private DialogSelectHandler<DATA> listener;
    private AlertDialog dialog;
    List<DATA> options;
    /**
     * -1 never matches a list index, so it means no position is preselected.
     */
    int selectedPosition = -1;
    DATA selectedOption;
    String suffix;  // Some texts could need some information after the text. E.g: 1km



    /**
     * selectedOption stays null here, so pressing OK before tapping a row does not call the
     * listener, even with a preselected position.
     */
    public OptionsDialog(Context context, List<DATA> options, int selectedPosition, DialogSelectHandler<DATA> listener) {
        super(context, R.style.customDialogTheme);
        this.context = context;
        this.options = options;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
        suffix = "";
    }

    public OptionsDialog(Context context, List<DATA> options, DialogSelectHandler<DATA> listener) {
        // null cannot bind to the int parameter, so this resolves to the DATA overload; nothing is
        // preselected.
        this(context, options, null, listener);
    }

    public OptionsDialog(Context context, List<DATA> options, DATA selectedOption, DialogSelectHandler<DATA> listener) {
        super(context, R.style.optionsDialogTheme);
        this.context = context;
        this.options = options;
        this.selectedOption = selectedOption;
        this.listener = listener;
        suffix = "";
    }


    /**
     * Inits this dialog with elements and buttons that are specific to the type of selection that we want to show.
     */
    private void init(){

        setTitle(context.getString(R.string.sort_dialog_title));

        // With null options, only the title is set and the dialog has no list and no buttons.
        if(options == null)
            return;

        CharSequence[] items = new CharSequence[options.size()];
        int selectedIdx = -1;
        for (int i = 0; i < options.size(); i++) {
            // Each element must be non-null; the suffix is appended to its text, e.g. "1" + "km"
            // gives "1km".
            items[i] = options.get(i).toString() + suffix;
            // If several rows match, the last matching index is checked.
            if(options.get(i).equals(selectedOption) || i == selectedPosition)
                selectedIdx = i;
        }
        // The checked row's index goes with OK even when no row is tapped.
        selectedPosition = selectedIdx;

        setSingleChoiceItems(items, selectedIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping a row only records the choice; the listener hears it on OK.
                selectedPosition = which;

                selectedOption = options.get(which);
            }
        });

        // Affirmative
        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "selected option: " + selectedOption);
                if(listener != null && selectedOption != null)
                    listener.onSelect(selectedOption, selectedPosition);
            }
        });

        // Negative
        setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "Cancel Dialog without select anything");
                // Cancel reports (null, -1) so the caller can tell it apart from a real selection.
                if(listener != null)
                    listener.onSelect(null, -1);
            }
        });
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }


    /**
     * Inits and shows this dialog in the screen.
     *
     * @return AlertDialog - Dialog created.
     */
    @Override
    public AlertDialog show(){
        // init reapplies title, items and buttons on every call, but the AlertDialog is created
        // only on the first show and reused afterwards.
        init();

        if(dialog == null)
            dialog = create();

        dialog.show();
        return dialog;
    }


    /**
     * Callback that happens when we touch any button in this dialog.
     */
    public interface DialogSelectHandler<DATA>{
        void onSelect(DATA selectedOption, int selectedPosition);
    }


}
