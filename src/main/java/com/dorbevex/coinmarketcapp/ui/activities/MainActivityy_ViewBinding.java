/*
 * Connects the single view with id buttonn to MainActivityy's onClick without storing the view in
 * any activity field; unbind detaches that listener and may run only once.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;

public class MainActivityy_ViewBinding implements Unbinder {
  private MainActivityy target;

  /**
   * Kept only so unbind can remove the listener from the view.
   */
  private View view7f08005a;

  public MainActivityy_ViewBinding(MainActivityy target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivityy_ViewBinding(final MainActivityy target, View source) {
    this.target = target;

    View view;
    // The view is needed only for its click handler, so it is found without a cast to a specific
    // widget type.
    view = Utils.findRequiredView(source, R.id.buttonn, "method 'onClick'");
    view7f08005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared directly since there are no activity fields to null afterwards.
    target = null;

    view7f08005a.setOnClickListener(null);
    view7f08005a = null;
  }
}
