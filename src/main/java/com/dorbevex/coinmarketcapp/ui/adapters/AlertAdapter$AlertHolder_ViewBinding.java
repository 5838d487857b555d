/*
 * Wires the views of one alert row to its holder's fields and unwires them again. The constructor
 * looks up each child view of the row by its resource id and stores it in the matching field of
 * AlertAdapter.AlertHolder. unbind sets those fields back to null, and it works only once per
 * binding.
 */
package com.dorbevex.coinmarketcapp.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;

public class AlertAdapter$AlertHolder_ViewBinding implements Unbinder {
  private AlertAdapter.AlertHolder target;

  public AlertAdapter$AlertHolder_ViewBinding(AlertAdapter.AlertHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view found is not of the given
    // class. The quoted text names the field in that error, so a layout change must keep these ids
    // and view types.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.row_alert_layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.row_alert_imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtNameAndSymbol = Utils.findRequiredViewAsType(source, R.id.row_alert_txtNameAndSymbol, "field 'txtNameAndSymbol'", TextView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.row_alert_txtType, "field 'txtType'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.row_alert_txtPrice, "field 'txtPrice'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.row_alert_btnDelete, "field 'btnDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlertAdapter.AlertHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the holder is dropped before the fields are cleared, so a second unbind
    // meets null and throws instead of clearing twice.
    this.target = null;

    target.layoutRoot = null;
    target.imgIcon = null;
    target.txtNameAndSymbol = null;
    target.txtType = null;
    target.txtPrice = null;
    target.btnDelete = null;
  }
}
