/*
 * Looks up the three text views of the global market header by resource id and stores them in the
 * header holder. unbind sets them back to null, and a second unbind throws.
 */
package com.dorbevex.coinmarketcapp.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;

public class CurrencyAdapter$GlobalDataHeader_ViewBinding implements Unbinder {
  private CurrencyAdapter.GlobalDataHeader target;

  public CurrencyAdapter$GlobalDataHeader_ViewBinding(CurrencyAdapter.GlobalDataHeader target,
      View source) {
    this.target = target;

    // These ids belong to the header layout, so the source view passed in must be an inflated
    // header and not a currency row. A missing id or a view that is not a TextView throws.
    target.txtMarketCap = Utils.findRequiredViewAsType(source, R.id.currencies_txtMarketCap, "field 'txtMarketCap'", TextView.class);
    target.txtVolume24 = Utils.findRequiredViewAsType(source, R.id.currencies_txtVolume24, "field 'txtVolume24'", TextView.class);
    target.txtBtcPercentage = Utils.findRequiredViewAsType(source, R.id.currencies_txtBtcPercentage, "field 'txtBtcPercentage'", TextView.class);
  }

  @Override
  public void unbind() {
    CurrencyAdapter.GlobalDataHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMarketCap = null;
    target.txtVolume24 = null;
    target.txtBtcPercentage = null;
  }
}
