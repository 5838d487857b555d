/*
 * Wires the eleven child views of a currency row to its holder's fields and unwires them again.
 * The constructor looks up each view by resource id, checks its class and assigns it to
 * CurrencyAdapter.CurrencyHolder. unbind nulls all eleven fields and may run only once per
 * binding.
 */
package com.dorbevex.coinmarketcapp.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;
import com.like.LikeButton;

public class CurrencyAdapter$CurrencyHolder_ViewBinding implements Unbinder {
  private CurrencyAdapter.CurrencyHolder target;

  public CurrencyAdapter$CurrencyHolder_ViewBinding(CurrencyAdapter.CurrencyHolder target,
      View source) {
    this.target = target;

    // The row root must be a RelativeLayout under this id. Each lookup throws, with the quoted
    // field name, when the id is missing from the source view or the view has another class.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.row_currency_layoutRoot, "field 'layoutRoot'", RelativeLayout.class);
    target.txtRank = Utils.findRequiredViewAsType(source, R.id.row_currency_txtRank, "field 'txtRank'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.row_currency_imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.row_currency_txtName, "field 'txtName'", TextView.class);
    target.txtSymbol = Utils.findRequiredViewAsType(source, R.id.row_currency_txtSymbol, "field 'txtSymbol'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.row_currency_txtPrice, "field 'txtPrice'", TextView.class);
    target.txtPriceBtc = Utils.findRequiredViewAsType(source, R.id.row_currency_txtPriceBtc, "field 'txtPriceBtc'", TextView.class);
    target.txtLast1h = Utils.findRequiredViewAsType(source, R.id.row_currency_txtLast1h, "field 'txtLast1h'", TextView.class);
    target.txtLast24h = Utils.findRequiredViewAsType(source, R.id.row_currency_txtLast24h, "field 'txtLast24h'", TextView.class);
    target.txtLast7d = Utils.findRequiredViewAsType(source, R.id.row_currency_txtLast7d, "field 'txtLast7d'", TextView.class);
    // The like control has to be declared in the row layout as a LikeButton, the class from the
    // com.like library, or the class check fails when the row is created.
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.row_currency_btnLike, "field 'btnLike'", LikeButton.class);
  }

  @Override
  public void unbind() {
    CurrencyAdapter.CurrencyHolder target = this.target;
    // A second unbind finds the target already gone and throws, so clearing happens once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.txtRank = null;
    target.imgIcon = null;
    target.txtName = null;
    target.txtSymbol = null;
    target.txtPrice = null;
    target.txtPriceBtc = null;
    target.txtLast1h = null;
    target.txtLast24h = null;
    target.txtLast7d = null;
    target.btnLike = null;
  }
}
