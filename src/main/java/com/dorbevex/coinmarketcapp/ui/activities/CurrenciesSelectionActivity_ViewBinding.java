/*
 * Connects CurrenciesSelectionActivity to its layout. It finds the banner, search box and list by
 * id, assigns them to the activity, and sends clicks on the delete button to the activity's
 * onClick. unbind clears those fields and detaches the listener, and it throws if called a second
 * time.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;
import com.google.android.gms.ads.AdView;

public class CurrenciesSelectionActivity_ViewBinding implements Unbinder {

    private CurrenciesSelectionActivity target;

    /**
     * Held only so that unbind can remove the listener from the delete button.
     */
    private View btnDeleteView;

    public CurrenciesSelectionActivity_ViewBinding(CurrenciesSelectionActivity target) {
        // The activity's decor view is the root searched for every required id.
        this(target, target.getWindow().getDecorView());
    }

    public CurrenciesSelectionActivity_ViewBinding(final CurrenciesSelectionActivity target, View source) {
        this.target = target;

        target.adView = Utils.findRequiredViewAsType(source, R.id.currencies_selection_adView, "field 'adView'", AdView.class);
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.currencies_selection_editSearch, "field 'editSearch'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.currencies_selection_recycler, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.currencies_selection_btnDelete, "method 'onClick'");
        btnDeleteView = view;
        // The debouncing wrapper guards against rapid repeated taps before forwarding to onClick.
        // The button itself is never stored on the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CurrenciesSelectionActivity target = this.target;
        // The first unbind sets target to null, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adView = null;
        target.editSearch = null;
        target.recyclerView = null;

        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
    }
}
