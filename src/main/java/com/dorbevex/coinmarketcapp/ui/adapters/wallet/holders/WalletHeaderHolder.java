/*
 * View holder for the wallet header row of the expandable list; its constructor binds three totals
 * views, which callers then fill through the public fields.
 */
package com.dorbevex.coinmarketcapp.ui.adapters.wallet.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.ui.components.expandablerecycler.HeaderViewHolder;

public class WalletHeaderHolder extends HeaderViewHolder {

    @BindView(R.id.wallet_txtTotalInvested) public TextView txtTotalInvested;
    @BindView(R.id.wallet_txtTotalBalanceBtc) public TextView txtTotalBalanceBtc;
    @BindView(R.id.wallet_txtTotalBalance) public TextView txtTotalBalance;

    public WalletHeaderHolder(View view) {
        super(view);
        // Binding fails with an exception if the header layout lacks any of the three ids.
        ButterKnife.bind(this, view);
    }
}
