/*
 * View holder for a coin's summary row, the parent of the expandable list, with an arrow showing
 * whether the trade rows beneath it are open. setExpanded sets the arrow angle at once, while
 * onExpansionToggled plays a 200 ms turn; both call the parent holder first so its own expansion
 * handling runs.
 */
package com.dorbevex.coinmarketcapp.ui.adapters.wallet.holders;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.ui.components.expandablerecycler.ParentViewHolder;

/**
 * Wallet Trade Summary Holder Class (parent from expandable recycler)
 */
public class WalletTradeSummaryHolder extends ParentViewHolder {

    /**
     * Arrow angles in degrees: 0 when collapsed, 180 when expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    @BindView(R.id.row_trade_summary_layoutRoot) public LinearLayout layoutRoot;
    @BindView(R.id.row_trade_summary_imgIcon) public ImageView imgIcon;
    @BindView(R.id.row_trade_summary_txtNameAndSymbol) public TextView txtNameAndSymbol;
    @BindView(R.id.row_trade_summary_txtAmount) public TextView txtAmount;
    @BindView(R.id.row_trade_summary_txtInvested) public TextView txtInvested;
    @BindView(R.id.row_trade_summary_txtCurrentPrice) public TextView txtCurrentPrice;
    @BindView(R.id.row_trade_summary_txtBalance) public TextView txtBalance;
    @BindView(R.id.row_trade_summary_txtBalancePercentage) public TextView txtBalancePercentage;
    @BindView(R.id.row_trade_summary_imgArrow) public ImageView imgArrow;

    public WalletTradeSummaryHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if(expanded){
            // Sets the rotation property directly, with no animation.
            imgArrow.setRotation(ROTATED_POSITION);
        }else{
            imgArrow.setRotation(INITIAL_POSITION);
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        RotateAnimation rotateAnimation;
        if(expanded){
            // With expanded true the drawn arrow turns from 180 to 0 degrees; with false it starts
            // at -180, so it spins the other way. Pivots at 0.5 of the view's own width and height
            // keep the turn centered on the arrow.
            rotateAnimation = new RotateAnimation(ROTATED_POSITION, INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }else{
            rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION, INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        // The animation's transform is separate from the rotation property; fillAfter keeps its
        // last frame drawn after 200 ms instead of snapping back.
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        imgArrow.startAnimation(rotateAnimation);
    }
}
