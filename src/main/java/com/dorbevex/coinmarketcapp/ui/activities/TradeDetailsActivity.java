/*
 * Lets the user create or edit a trade (an amount, an optional invested sum and comments) for a
 * chosen currency. When started with a Trade extra it fills the fields from that trade, and
 * otherwise it starts empty and builds a new Trade on save. The currency comes either from the
 * trade or from CurrenciesSelectionActivity through onActivityResult. Saving validates the input,
 * may first show AddToFavDialog, writes the trade through DatabaseUtils and returns RESULT_OK to
 * the caller.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.api.data.mapper.CurrencyInfoMapper;
import com.dorbevex.coinmarketcapp.common.AdManager;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.Trade;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.components.dialogs.AddToFavDialog;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class TradeDetailsActivity extends BaseActivity {
    
    private static final String INTENT_EXTRA_PARAM_TRADE = "INTENT_EXTRA_PARAM_TRADE";

    /**
     * Lets onActivityResult recognize the reply from the currency selection screen.
     */
    private static final int REQUEST_CODE_CURRENCIES_SELECTION = 1;


    @BindView( R.id.trade_details_adView )
    AdView adView;

    @BindView( R.id.trade_details_txtCurrency )
    TextView txtCurrency;

    @BindView( R.id.trade_details_txtCurrencySymbol )
    TextView txtCurrencySymbol;

    @BindView( R.id.trade_details_txtLocalCurrency )
    TextView txtLocalCurrency;

    @BindView( R.id.trade_details_editAmount )
    EditText editAmount;

    @BindView( R.id.trade_details_editInvest )
    EditText editInvest;

    @BindView( R.id.trade_details_editComments )
    EditText editComments;

    /**
     * Null while a new trade is being entered; saveTrade then creates one.
     */
    private Trade trade;

    /**
     * Null until taken from the trade or picked in the selection screen; validation treats a
     * non-empty currency label as proof that it is set.
     */
    private CurrencyModel currency;

    public static Intent getCallingIntent( Context context, Trade trade ) {
        Intent intent = new Intent( context, TradeDetailsActivity.class );
        // With a null trade no extra is added, and the screen opens for a new trade.
        if ( trade != null ) {
            intent.putExtra( INTENT_EXTRA_PARAM_TRADE, trade );
        }
        return intent;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_trade_details );
        // Binding must come before retrieveExtras and configureUI, since both write to the bound
        // views.
        ButterKnife.bind( this );

        retrieveExtras();
        configureUI();
        initializeBanner();
    }

    private void retrieveExtras() {
        if ( getIntent().getExtras() != null ) {
            trade = getIntent().getExtras().getParcelable( INTENT_EXTRA_PARAM_TRADE );
            // The stored trade's currency is mapped to a CurrencyModel, the same type the
            // selection screen returns, so later code handles both sources alike.
            currency = new CurrencyInfoMapper().map( trade.getCurrency() );

            showTradeInfo();
        }
    }

    private void showTradeInfo() {
        showCurrencyNameAndSymbol();

        showAmount();

        showInvest();

        showComments();
    }

    private void configureUI() {
        // The label beside the invest field shows the conversion currency stored in the database.
        String convert = DatabaseUtils.getInstance().getConvert();
        txtLocalCurrency.setText( convert );

        // Focus goes to the amount field on every open.
        editAmount.requestFocus();
    }

    private void initializeBanner() {
        if ( hasPurchasedRemoveAds() ) {
            adView.setVisibility( View.GONE );
        } else {
            AdManager.showBanner( adView );
        }
    }

    private void showComments() {
        editComments.setText( trade.getComments() );
    }

    private void showInvest() {
        double invest = trade.getInvest();
        // -1 is the marker for no investment and is shown as an empty field; any other value gets
        // five decimals, e.g. 250 becomes "250.00000". Locale.US gives a dot as the decimal
        // separator, which Double.parseDouble in saveTrade reads back.
        String investText = -1 == invest ? "" : String.format( Locale.US, "%.5f", invest );
        editInvest.setText( investText );
    }

    private void showAmount() {
        double amount = trade.getAmount();
        // Same format as the invest field, e.g. 0.5 becomes "0.50000".
        editAmount.setText( String.format( Locale.US, "%.5f", amount ) );
    }

    @OnClick( { R.id.trade_details_txtCurrency, R.id.trade_details_btnSave } )
    public void onClick( View v ) {
        // Only the two ids listed in @OnClick reach here; any other id falls through and does
        // nothing.
        switch ( v.getId() ) {
            case R.id.trade_details_txtCurrency:
                openCurrenciesSelection();
                break;
            case R.id.trade_details_btnSave:
                checkDataAndSaveTrade();
                break;
        }
    }

    /**
     * A currency must be chosen and an amount entered, as a number. If the currency is not a
     * favorite, the dialog opens first, and the trade is saved when it is dismissed, whatever the
     * user picked.
     */
    private void checkDataAndSaveTrade() {
        if ( txtCurrency.getText().toString().isEmpty() ) {
            Utils.showToast( R.string.error_currency_empty );
            return;
        }

        if ( editAmount.getText().toString().isEmpty() ) {
            Utils.showToast( getString( R.string.error_amount_empty, currency.getName() ) );
            return;
        }
        // Text that is not a number, such as a lone ".", is refused as an empty amount is.
        try {
            Double.parseDouble( editAmount.getText().toString() );
        } catch ( NumberFormatException e ) {
            Utils.showToast( getString( R.string.error_amount_empty, currency.getName() ) );
            return;
        }

        // On the dialog path, saving waits until the dialog is dismissed.
        if ( !isCurrencyInFav() ) {
            showAddToFavDialog();
        } else {
            saveTrade();
        }
    }

    private boolean isCurrencyInFav() {
        return DatabaseUtils.getInstance().isFavorite( currency.getId() );
    }

    private void showAddToFavDialog() {
        AddToFavDialog dialog = new AddToFavDialog( this, currency );
        // Any dismissal saves, whether the user added the currency to favorites or not.
        dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss( DialogInterface dialog ) {
                saveTrade();
            }
        } );
        dialog.show();
    }

    private void saveTrade() {
        // This text already parsed as a number in checkDataAndSaveTrade, so no catch is needed
        // here.
        double amount = Double.parseDouble( editAmount.getText().toString() );

        String investText = editInvest.getText().toString();
        double invest;
        // Text that is not a number, including an empty field, becomes -1 (no investment) instead
        // of stopping the save.
        try {
            invest = Double.parseDouble( investText );
        } catch ( Exception e ) {
            e.printStackTrace();
            invest = -1;
        }
        // Empty text gets -1 as well, the same marker that showInvest turns back into an empty
        // field.
        if ( investText.isEmpty() ) {
            invest = -1;
        }

        String comments = editComments.getText().toString().trim();

        // An existing trade is updated in place so the database saves the same object instead of a
        // new one.
        if ( trade == null ) {
            trade = new Trade( currency.getId(), amount, invest, comments );
        } else {
            trade.setCurrencyId( currency.getId() );
            trade.setAmount( amount );
            trade.setInvest( invest );
            trade.setComments( comments );
        }
        DatabaseUtils.getInstance().saveTrade( trade );

        Utils.showToast( R.string.trade_saved );

        // RESULT_OK tells the calling screen that a trade was saved.
        setResult( RESULT_OK );
        finish();
    }

    private void openCurrenciesSelection() {
        Intent intent = new Intent( this, CurrenciesSelectionActivity.class );
        startActivityForResult( intent, REQUEST_CODE_CURRENCIES_SELECTION );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // A cancelled selection leaves the current currency and its labels unchanged.
        if ( resultCode == RESULT_OK && requestCode == REQUEST_CODE_CURRENCIES_SELECTION ) {
            currency = data.getExtras().getParcelable( CurrenciesSelectionActivity.INTENT_EXTRA_PARAM_CURRENCY );
            if ( currency != null ) {
                showCurrencyNameAndSymbol();
            }
        }
    }

    private void showCurrencyNameAndSymbol() {
        // Filling txtCurrency is what lets checkDataAndSaveTrade get past its empty-currency
        // check.
        txtCurrency.setText( currency.getNameAndSymbol() );
        txtCurrencySymbol.setText( currency.getSymbol() );
    }

}
