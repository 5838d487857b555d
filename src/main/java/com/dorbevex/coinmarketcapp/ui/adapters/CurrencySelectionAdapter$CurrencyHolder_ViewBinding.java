/*
 * Binds a CurrencyHolder's three view fields to the views with matching ids in its row layout, and
 * clears them again on unbind. The constructor looks up each view with ButterKnife's
 * findRequiredViewAsType, which needs the id to exist in the layout with the given type. unbind
 * works only once per binding, because it drops its own reference to the holder.
 */
package com.dorbevex.coinmarketcapp.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;

public class CurrencySelectionAdapter$CurrencyHolder_ViewBinding implements Unbinder {

  private CurrencySelectionAdapter.CurrencyHolder target;

  public CurrencySelectionAdapter$CurrencyHolder_ViewBinding(CurrencySelectionAdapter.CurrencyHolder target,
      View source) {
    this.target = target;

    // The quoted field names are only used in error text when a lookup fails. The ids and types
    // must match the @BindView fields declared on CurrencyHolder.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.row_currency_selection_layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.row_currency_selection_imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtNameAndSymbol = Utils.findRequiredViewAsType(source, R.id.row_currency_selection_txtNameAndSymbol, "field 'txtNameAndSymbol'", TextView.class);
  }

  @Override
  public void unbind() {
    CurrencySelectionAdapter.CurrencyHolder target = this.target;
    // target is nulled on the first call, so a second unbind on the same object lands here and
    // throws instead of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.imgIcon = null;
    target.txtNameAndSymbol = null;
  }
}
