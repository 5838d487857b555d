/*
 * Lets the user pick one of ten sort field and direction pairs for the currency list. The
 * constructor builds the list of pairs; show() runs init, which finds the row matching the current
 * selection and sets the title, the labels, the checked row and the buttons, then creates the
 * AlertDialog on the first call and shows it. Tapping a row only updates selectedOption; OK hands
 * it to the listener and Cancel just closes.
 */
package com.dorbevex.coinmarketcapp.ui.components.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * SortOptionsDialog shows a pop-up dialog in the screen to select the sort options for the currencies.
 * The selection options texts are displayed based on the locale.
 */
public class SortOptionsDialog extends AlertDialog.Builder{

    // Properties
    private Context context;
    /**
     * May be null; OK then only closes the dialog.
     */
    private SortOptionsDialog.SelectedListener listener;
    private AlertDialog dialog;
    private List<GetCurrenciesRequest.SortOptions> sortOptions;
    /**
     * Starts as the caller's selection and is overwritten on each row tap, even if the user then
     * cancels.
     */
    private GetCurrenciesRequest.SortOptions selectedOption;


    public SortOptionsDialog(Context context, GetCurrenciesRequest.SortOptions selectedOption, SelectedListener listener) {
        super(context, R.style.optionsDialogTheme);
        this.context = context;
        this.selectedOption = selectedOption;
        this.listener = listener;

        // Runs in the constructor so sortOptions is ready before init reads it.
        initializeSortOptions();
    }


    private void initializeSortOptions(){
        // The ten entries pair by position with the ten labels of createOptionStrings; the row
        // index from a tap picks the entry, so both lists must keep the same order and length.
        sortOptions = new ArrayList<GetCurrenciesRequest.SortOptions>(){{
            add(new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.market_cap, GetCurrenciesRequest.SORT_DIRECTION.desc));
            add(new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.market_cap, GetCurrenciesRequest.SORT_DIRECTION.asc));
            add(new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.price, GetCurrenciesRequest.SORT_DIRECTION.asc));
            add(new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.price, GetCurrenciesRequest.SORT_DIRECTION.desc));
            add(new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.percent_change_1h, GetCurrenciesRequest.SORT_DIRECTION.asc));
            add(new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.percent_change_1h, GetCurrenciesRequest.SORT_DIRECTION.desc));
            add(new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.percent_change_24h, GetCurrenciesRequest.SORT_DIRECTION.asc));
            add(new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.percent_change_24h, GetCurrenciesRequest.SORT_DIRECTION.desc));
            add(new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.percent_change_7d, GetCurrenciesRequest.SORT_DIRECTION.asc));
            add(new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.percent_change_7d, GetCurrenciesRequest.SORT_DIRECTION.desc));
        }};
    }

    /**
     * Labels come from string resources, so they follow the device locale.
     */
    private CharSequence[] createOptionStrings(){
        CharSequence[] items = new CharSequence[]{
                context.getString(R.string.sort_rank_asc),
                context.getString(R.string.sort_rank_desc),
                context.getString(R.string.sort_price_asc),
                context.getString(R.string.sort_price_desc),
                context.getString(R.string.sort_last_1h_asc),
                context.getString(R.string.sort_last_1h_desc),
                context.getString(R.string.sort_last_24h_asc),
                context.getString(R.string.sort_last_24h_desc),
                context.getString(R.string.sort_last_7d_asc),
                context.getString(R.string.sort_last_7d_desc)
        };
        return items;
    }

    private void init(){

        setTitle(context.getString(R.string.sort_dialog_title));

        // Stays -1 when nothing matches, which checks no row; OK then returns the caller's option
        // unchanged.
        int selectedIdx = -1;
        for (int i = 0; i < sortOptions.size(); i++) {
            GetCurrenciesRequest.SortOptions option =  sortOptions.get(i);
            // The field is compared with equals and the direction without case, so a direction of
            // "DESC" matches the desc entry. selectedOption is dereferenced here, so it must not
            // be null.
            if(option.getSort().equals(selectedOption.getSort()) && option.getSortDir().equalsIgnoreCase(selectedOption.getSortDir())){
                selectedIdx = i;
                break;
            }
        }

        setSingleChoiceItems(createOptionStrings(), selectedIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: tapping the fourth row (which 3) selects price descending.
                selectedOption = sortOptions.get(which);
            }
        });

        // Affirmative
        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            // Without a row tap this hands back the option passed to the constructor.
            public void onClick(DialogInterface dialog, int which) {
                if(listener != null)
                    listener.onSelect(selectedOption);
            }
        });

        // Negative
        setNegativeButton(android.R.string.cancel, null);
    }


    @Override
    public AlertDialog show(){
        init();

        // create() runs only on the first show; later calls show that same AlertDialog again, and
        // the items set by a later init do not reach it.
        if(dialog == null)
            dialog = create();

        dialog.show();
        return dialog;
    }


    public interface SelectedListener{
        void onSelect(GetCurrenciesRequest.SortOptions selectedOption);
    }
}
