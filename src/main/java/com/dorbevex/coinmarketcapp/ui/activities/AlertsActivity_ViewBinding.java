/*
 * Connects AlertsActivity to its layout. It looks up each required view by id, assigns it to the
 * activity's fields, and routes clicks on the frequency label and the new-alert button to
 * AlertsActivity.onClick. unbind reverses this by clearing the fields and detaching both
 * listeners, and it can succeed only once per binding.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;
import com.google.android.gms.ads.AdView;

public class AlertsActivity_ViewBinding implements Unbinder {

    private AlertsActivity target;

    /**
     * Kept only so that unbind can detach the click listeners it set.
     */
    private View txtFrequencyView;
    private View fabNewAlertView;

    public AlertsActivity_ViewBinding(AlertsActivity target) {
        // The activity's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    public AlertsActivity_ViewBinding(final AlertsActivity target, View source) {
        this.target = target;

        // These helpers fail at once when a required view is missing or has the wrong type; the
        // quoted text names the field in that failure.
        target.adView = Utils.findRequiredViewAsType(source, R.id.alerts_adView, "field 'adView'", AdView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.alerts_scrollView, "field 'scrollView'", NestedScrollView.class);
        View view;
        // The label is both a bound field and a click target, so it is found once, then cast and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.alerts_txtFrequency, "field 'txtFrequency' and method 'onClick'");
        target.txtFrequency = Utils.castView(view, R.id.alerts_txtFrequency, "field 'txtFrequency'", TextView.class);
        txtFrequencyView = view;
        // The debouncing wrapper guards against rapid repeated taps and then forwards the click to
        // the activity's single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.switchSound = Utils.findRequiredViewAsType(source, R.id.alerts_switchSound, "field 'switchSound'", SwitchCompat.class);
        target.switchVibrate = Utils.findRequiredViewAsType(source, R.id.alerts_switchVibrate, "field 'switchVibrate'", SwitchCompat.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alerts_recycler, "field 'recyclerView'", RecyclerView.class);
        // The button has no field on the activity; only this binding keeps it, so its listener can
        // be removed later.
        view = Utils.findRequiredView(source, R.id.alerts_fabNewAlert, "method 'onClick'");
        fabNewAlertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AlertsActivity target = this.target;
        // A second unbind finds target already null and throws, so unbinding is one-shot.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adView = null;
        target.scrollView = null;
        target.txtFrequency = null;
        target.switchSound = null;
        target.switchVibrate = null;
        target.recyclerView = null;

        txtFrequencyView.setOnClickListener(null);
        txtFrequencyView = null;
        fabNewAlertView.setOnClickListener(null);
        fabNewAlertView = null;
    }
}
