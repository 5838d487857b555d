/*
 * View holder for one trade row under an expanded summary; the constructor binds nine views by id
 * so the adapter can fill amount, prices, comments and balance through the public fields.
 */
package com.dorbevex.coinmarketcapp.ui.adapters.wallet.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.ui.components.expandablerecycler.ChildViewHolder;

/**
 * Wallet Trade Holder Class (child from expandable recycler)
 */
public class WalletTradeHolder extends ChildViewHolder {

    /**
     * Fields are public, not private, because the binding class assigns them directly from the
     * same package.
     */
    @BindView(R.id.row_trade_layoutRoot) public LinearLayout layoutRoot;
    @BindView(R.id.row_trade_txtAmount) public TextView txtAmount;
    @BindView(R.id.row_trade_txtInvested) public TextView txtInvested;
    @BindView(R.id.row_trade_layoutPurchasePrice) public LinearLayout layoutPurchasePrice;
    @BindView(R.id.row_trade_txtPurchasePrice) public TextView txtPurchasePrice;
    @BindView(R.id.row_trade_txtComments) public TextView txtComments;
    @BindView(R.id.row_trade_txtBalance) public TextView txtBalance;
    @BindView(R.id.row_trade_txtBalancePercentage) public TextView txtBalancePercentage;
    @BindView(R.id.row_trade_btnDelete) public ImageView btnDelete;

    public WalletTradeHolder(View view) {
        super(view);
        // Binding fails with an exception if the row layout lacks any of these ids.
        ButterKnife.bind(this, view);
    }

}
