/*
 * Looks up WalletTradeSummaryHolder's nine views by id within the summary row's root and stores
 * them in the holder's public fields; unbind nulls them all and detaches the holder.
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
 * Wallet Trade Summary Holder View Binding, from ButterKnife lib
 */
public class WalletTradeSummaryHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value means the bindings are gone.
   */
  private WalletTradeSummaryHolder target;

  /**
   * Runs from ButterKnife.bind inside the holder constructor, so the fields are set before
   * setExpanded or onExpansionToggled can touch imgArrow.
   */
  public WalletTradeSummaryHolder_ViewBinding(WalletTradeSummaryHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message; imgIcon and imgArrow must be ImageViews, layoutRoot a LinearLayout.
    target.layoutRoot =
        Utils.findRequiredViewAsType(source, R.id.row_trade_summary_layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.imgIcon =
        Utils.findRequiredViewAsType(source, R.id.row_trade_summary_imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtNameAndSymbol =
        Utils.findRequiredViewAsType(source, R.id.row_trade_summary_txtNameAndSymbol, "field 'txtNameAndSymbol'", TextView.class);
    target.txtAmount =
        Utils.findRequiredViewAsType(source, R.id.row_trade_summary_txtAmount, "field 'txtAmount'", TextView.class);
    target.txtInvested =
        Utils.findRequiredViewAsType(source, R.id.row_trade_summary_txtInvested, "field 'txtInvested'", TextView.class);
    target.txtCurrentPrice =
        Utils.findRequiredViewAsType(source, R.id.row_trade_summary_txtCurrentPrice, "field 'txtCurrentPrice'", TextView.class);
    target.txtBalance =
        Utils.findRequiredViewAsType(source, R.id.row_trade_summary_txtBalance, "field 'txtBalance'", TextView.class);
    target.txtBalancePercentage =
        Utils.findRequiredViewAsType(source, R.id.row_trade_summary_txtBalancePercentage, "field 'txtBalancePercentage'", TextView.class);
    target.imgArrow =
        Utils.findRequiredViewAsType(source, R.id.row_trade_summary_imgArrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    WalletTradeSummaryHolder target = this.target;
    // Unbinding twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this imgArrow is null, so the holder's arrow methods must not run again.
    target.layoutRoot = null;
    target.imgIcon = null;
    target.txtNameAndSymbol = null;
    target.txtAmount = null;
    target.txtInvested = null;
    target.txtCurrentPrice = null;
    target.txtBalance = null;
    target.txtBalancePercentage = null;
    target.imgArrow = null;
  }
}
