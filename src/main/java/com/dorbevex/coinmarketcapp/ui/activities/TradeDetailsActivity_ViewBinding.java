/*
 * Binds seven TradeDetailsActivity fields to views under a root view and routes clicks on the
 * currency label and the save button to the activity's onClick. The save button is not stored in
 * any activity field; only its listener is set. unbind nulls the fields and detaches both
 * listeners, and may run only once.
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

public class TradeDetailsActivity_ViewBinding implements Unbinder {
  private TradeDetailsActivity target;

  /**
   * Holds the save button only so unbind can remove its listener.
   */
  private View view7f080179;

  /**
   * Holds the currency label, which is also stored in target.txtCurrency, so unbind can remove its
   * listener.
   */
  private View view7f08017d;

  public TradeDetailsActivity_ViewBinding(TradeDetailsActivity target) {
    // Searches the whole window, so the activity's content view must already be set, as it is in
    // TradeDetailsActivity.onCreate before binding.
    this(target, target.getWindow().getDecorView());
  }

  public TradeDetailsActivity_ViewBinding(final TradeDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.trade_details_adView, "field 'adView'", AdView.class);
    // Looked up once and then cast, because this view serves both as the txtCurrency field and as
    // a click source.
    view = Utils.findRequiredView(source, R.id.trade_details_txtCurrency, "field 'txtCurrency' and method 'onClick'");
    target.txtCurrency = Utils.castView(view, R.id.trade_details_txtCurrency, "field 'txtCurrency'", TextView.class);
    view7f08017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.trade_details_txtCurrencySymbol, "field 'txtCurrencySymbol'", TextView.class);
    target.txtLocalCurrency = Utils.findRequiredViewAsType(source, R.id.trade_details_txtLocalCurrency, "field 'txtLocalCurrency'", TextView.class);
    target.editAmount = Utils.findRequiredViewAsType(source, R.id.trade_details_editAmount, "field 'editAmount'", EditText.class);
    target.editInvest = Utils.findRequiredViewAsType(source, R.id.trade_details_editInvest, "field 'editInvest'", EditText.class);
    target.editComments = Utils.findRequiredViewAsType(source, R.id.trade_details_editComments, "field 'editComments'", EditText.class);
    // The save button has no field, so it is found without a cast.
    view = Utils.findRequiredView(source, R.id.trade_details_btnSave, "method 'onClick'");
    view7f080179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TradeDetailsActivity target = this.target;
    // A second unbind throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.txtCurrency = null;
    target.txtCurrencySymbol = null;
    target.txtLocalCurrency = null;
    target.editAmount = null;
    target.editInvest = null;
    target.editComments = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity.
    view7f08017d.setOnClickListener(null);
    view7f08017d = null;
    view7f080179.setOnClickListener(null);
    view7f080179 = null;
  }
}
