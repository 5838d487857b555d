/*
 * Looks up each of WalletTradeHolder's nine views by id within the row's root view and assigns it
 * to the matching public field; unbind sets every field back to null so the holder no longer
 * references the view tree.
 */
package com.dorbevex.coinmarketcapp.ui.adapters.wallet.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;

/**
 * Wallet Trade Holder View Binding, from ButterKnife lib
 */
public class WalletTradeHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which doubles as the already-unbound marker.
   */
  private WalletTradeHolder target;

  /**
   * Called through ButterKnife.bind from the holder constructor, after super(view) has run.
   */
  public WalletTradeHolder_ViewBinding(WalletTradeHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view is not of the requested
    // class, so the layout and these types must stay in step; the quoted field name appears in
    // that message.
    target.layoutRoot =
        Utils.findRequiredViewAsType(source, R.id.row_trade_layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.txtAmount =
        Utils.findRequiredViewAsType(source, R.id.row_trade_txtAmount, "field 'txtAmount'", TextView.class);
    target.txtInvested =
        Utils.findRequiredViewAsType(source, R.id.row_trade_txtInvested, "field 'txtInvested'", TextView.class);
    target.layoutPurchasePrice =
        Utils.findRequiredViewAsType(source, R.id.row_trade_layoutPurchasePrice, "field 'layoutPurchasePrice'", LinearLayout.class);
    target.txtPurchasePrice =
        Utils.findRequiredViewAsType(source, R.id.row_trade_txtPurchasePrice, "field 'txtPurchasePrice'", TextView.class);
    target.txtComments =
        Utils.findRequiredViewAsType(source, R.id.row_trade_txtComments, "field 'txtComments'", TextView.class);
    target.txtBalance =
        Utils.findRequiredViewAsType(source, R.id.row_trade_txtBalance, "field 'txtBalance'", TextView.class);
    target.txtBalancePercentage =
        Utils.findRequiredViewAsType(source, R.id.row_trade_txtBalancePercentage, "field 'txtBalancePercentage'", TextView.class);
    target.btnDelete =
        Utils.findRequiredViewAsType(source, R.id.row_trade_btnDelete, "field 'btnDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    WalletTradeHolder target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the holder object lives on.
    target.layoutRoot = null;
    target.txtAmount = null;
    target.txtInvested = null;
    target.layoutPurchasePrice = null;
    target.txtPurchasePrice = null;
    target.txtComments = null;
    target.txtBalance = null;
    target.txtBalancePercentage = null;
    target.btnDelete = null;
  }
}
