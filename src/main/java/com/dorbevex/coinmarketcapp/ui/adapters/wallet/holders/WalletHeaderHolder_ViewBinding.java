/*
 * Binds WalletHeaderHolder's three TextView fields to views looked up by id in the given root, and
 * clears them again on unbind; ButterKnife.bind finds this class by the holder's class name plus
 * the _ViewBinding suffix.
 */
package com.dorbevex.coinmarketcapp.ui.adapters.wallet.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;

/**
 * Wallet Header Holder View Binding, from ButterKnife lib
 */
public class WalletHeaderHolder_ViewBinding implements Unbinder {
  private WalletHeaderHolder target;

  public WalletHeaderHolder_ViewBinding(WalletHeaderHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not a TextView.
    target.txtTotalInvested =
        Utils.findRequiredViewAsType(source, R.id.wallet_txtTotalInvested, "field 'txtTotalInvested'", TextView.class);
    target.txtTotalBalanceBtc =
        Utils.findRequiredViewAsType(source, R.id.wallet_txtTotalBalanceBtc, "field 'txtTotalBalanceBtc'", TextView.class);
    target.txtTotalBalance =
        Utils.findRequiredViewAsType(source, R.id.wallet_txtTotalBalance, "field 'txtTotalBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletHeaderHolder target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTotalInvested = null;
    target.txtTotalBalanceBtc = null;
    target.txtTotalBalance = null;
  }
}
