/*
 * Connects the activity's views to its fields and routes clicks on the currency, type and save
 * views to its onClick, through listeners that ignore rapid repeated clicks. The constructor looks
 * up each view by id under the given root and fails if one is missing or has the wrong type.
 * unbind later clears the fields and removes the listeners, and it may run only once.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;
import com.google.android.gms.ads.AdView;

public class AlertDetailsActivity_ViewBinding implements Unbinder {
  private AlertDetailsActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners.
   */
  private View view7f080043;

  private View view7f080045;

  private View view7f080040;

  /**
   * Uses the window's decor view as the root for the lookups, so setContentView must already have
   * run.
   */
  public AlertDetailsActivity_ViewBinding(AlertDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlertDetailsActivity_ViewBinding(final AlertDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.alert_details_adView, "field 'adView'", AdView.class);
    // The description string names the field and method that need this view and appears in the
    // error if the lookup fails.
    view = Utils.findRequiredView(source, R.id.alert_details_txtCurrency, "field 'txtCurrency' and method 'onClick'");
    target.txtCurrency = Utils.castView(view, R.id.alert_details_txtCurrency, "field 'txtCurrency'", TextView.class);
    view7f080043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_details_txtType, "field 'txtType' and method 'onClick'");
    target.txtType = Utils.castView(view, R.id.alert_details_txtType, "field 'txtType'", TextView.class);
    view7f080045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.alert_details_editPrice, "field 'editPrice'", EditText.class);
    target.txtLocalCurrency = Utils.findRequiredViewAsType(source, R.id.alert_details_txtLocalCurrency, "field 'txtLocalCurrency'", TextView.class);
    target.editPercentage = Utils.findRequiredViewAsType(source, R.id.alert_details_editPercentage, "field 'editPercentage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.alert_details_btnSave, "method 'onClick'");
    view7f080040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AlertDetailsActivity target = this.target;
    // A second unbind throws, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.txtCurrency = null;
    target.txtType = null;
    target.editPrice = null;
    target.txtLocalCurrency = null;
    target.editPercentage = null;

    view7f080043.setOnClickListener(null);
    view7f080043 = null;
    view7f080045.setOnClickListener(null);
    view7f080045 = null;
    view7f080040.setOnClickListener(null);
    view7f080040 = null;
  }
}
