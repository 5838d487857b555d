/*
 * Binds MainActivity's ad banner, content container and four navigation tabs (each a LinearLayout
 * button plus a TextView label) to views found under a root view, and routes clicks on the four
 * tab buttons to the activity's onClick. The one-argument constructor uses the window's decor view
 * as that root, and the two-argument constructor does all lookups, failing at bind time if an id
 * is missing or a view has the wrong type. Each clickable view is also kept in a field of its own
 * so that unbind can detach its listener. unbind clears the activity's view fields and those
 * listeners, and may run only once per binding.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;
import com.google.android.gms.ads.AdView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Held only so unbind can remove the click listener from the currencies tab button; the next
   * three fields do the same for the favorites, wallet and settings tabs.
   */
  private View view7f0800dc;

  private View view7f0800dd;

  private View view7f0800df;

  private View view7f0800de;

  public MainActivity_ViewBinding(MainActivity target) {
    // The lookups search the whole window, so the activity must already have set its content view
    // when this runs, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.main_adView, "field 'adView'", AdView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.main_layoutContainer, "field 'layoutContainer'", FrameLayout.class);
    // One view serves both the btnCurrencies field and the click handler, so it is looked up once
    // and then cast; the description string names both uses so a failure message says what needed
    // it.
    view = Utils.findRequiredView(source, R.id.navigation_tab_btnCurrencies, "field 'btnCurrencies' and method 'onClick'");
    target.btnCurrencies = Utils.castView(view, R.id.navigation_tab_btnCurrencies, "field 'btnCurrencies'", LinearLayout.class);
    view7f0800dc = view;
    // DebouncingOnClickListener forwards a click to doClick and drops clicks that come in close
    // succession; all four tabs call the same target.onClick, which has to tell them apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtCurrencies = Utils.findRequiredViewAsType(source, R.id.navigation_tab_txtCurrencies, "field 'txtCurrencies'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigation_tab_btnFavorites, "field 'btnFavorites' and method 'onClick'");
    target.btnFavorites = Utils.castView(view, R.id.navigation_tab_btnFavorites, "field 'btnFavorites'", LinearLayout.class);
    view7f0800dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtFavorites = Utils.findRequiredViewAsType(source, R.id.navigation_tab_txtFavorites, "field 'txtFavorites'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigation_tab_btnWallet, "field 'btnWallet' and method 'onClick'");
    target.btnWallet = Utils.castView(view, R.id.navigation_tab_btnWallet, "field 'btnWallet'", LinearLayout.class);
    view7f0800df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtWallet = Utils.findRequiredViewAsType(source, R.id.navigation_tab_txtWallet, "field 'txtWallet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigation_tab_btnSettings, "field 'btnSettings' and method 'onClick'");
    target.btnSettings = Utils.castView(view, R.id.navigation_tab_btnSettings, "field 'btnSettings'", LinearLayout.class);
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtSettings = Utils.findRequiredViewAsType(source, R.id.navigation_tab_txtSettings, "field 'txtSettings'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of doing nothing, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are, so the binding drops its reference to the
    // activity even though the local copy is still used below.
    this.target = null;

    target.adView = null;
    target.layoutContainer = null;
    target.btnCurrencies = null;
    target.txtCurrencies = null;
    target.btnFavorites = null;
    target.txtFavorites = null;
    target.btnWallet = null;
    target.txtWallet = null;
    target.btnSettings = null;
    target.txtSettings = null;

    // Removing each listener matters because the anonymous listeners capture target, and without
    // this the views would keep the activity reachable.
    view7f0800dc.setOnClickListener(null);
    view7f0800dc = null;
    view7f0800dd.setOnClickListener(null);
    view7f0800dd = null;
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
  }
}
