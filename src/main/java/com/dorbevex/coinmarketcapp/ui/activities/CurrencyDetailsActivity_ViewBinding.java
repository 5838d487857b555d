/*
 * Connects CurrencyDetailsActivity's @BindView fields and its click handler to the views in the
 * activity's layout, then releases them on unbind. The constructor looks up each view by id, casts
 * it to the field's type and assigns it; the period button also gets a click listener that calls
 * target.onClick. unbind clears the fields and the listener, and it can run only once per
 * instance.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdView;

public class CurrencyDetailsActivity_ViewBinding implements Unbinder {
  private CurrencyDetailsActivity target;

  /**
   * Keeps the period button so that unbind can remove its click listener.
   */
  private View view7f08007c;

  /**
   * Uses the window's decor view as the root for every id lookup, so the activity's content view
   * must already be set.
   */
  public CurrencyDetailsActivity_ViewBinding(CurrencyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CurrencyDetailsActivity_ViewBinding(final CurrencyDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong type; the
    // string names the field in that error.
    target.adView = Utils.findRequiredViewAsType(source, R.id.currency_details_adView, "field 'adView'", AdView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.currency_details_lineChart, "field 'lineChart'", LineChart.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.currency_details_progressbar, "field 'progressBar'", ProgressBar.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.currency_details_imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtNameAndSymbol = Utils.findRequiredViewAsType(source, R.id.currency_details_txtNameAndSymbol, "field 'txtNameAndSymbol'", TextView.class);
    target.txtMarketCap = Utils.findRequiredViewAsType(source, R.id.currency_details_txtMarketCap, "field 'txtMarketCap'", TextView.class);
    target.txtVolume24 = Utils.findRequiredViewAsType(source, R.id.currency_details_txtVolume24, "field 'txtVolume24'", TextView.class);
    target.txtSupplyAvailable = Utils.findRequiredViewAsType(source, R.id.currency_details_txtSupplyAvailable, "field 'txtSupplyAvailable'", TextView.class);
    target.txtSupplyMax = Utils.findRequiredViewAsType(source, R.id.currency_details_txtSupplyMax, "field 'txtSupplyMax'", TextView.class);
    // The button is fetched once and shared by the field assignment and the listener, so its error
    // message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.currency_details_btnPeriod, "field 'btnPeriod' and method 'onClick'");
    target.btnPeriod = Utils.castView(view, R.id.currency_details_btnPeriod, "field 'btnPeriod'", TextView.class);
    view7f08007c = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which keeps a rapid
    // double tap from opening the period menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CurrencyDetailsActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.lineChart = null;
    target.progressBar = null;
    target.imgIcon = null;
    target.txtNameAndSymbol = null;
    target.txtMarketCap = null;
    target.txtVolume24 = null;
    target.txtSupplyAvailable = null;
    target.txtSupplyMax = null;
    target.btnPeriod = null;

    // Removing the listener drops the button's hold on the activity through the anonymous
    // listener.
    view7f08007c.setOnClickListener(null);
    view7f08007c = null;
  }
}
