/*
 * Assigns CurrenciesFragment's annotated view fields from the inflated layout by id, and forwards
 * clicks on the close-search button to the fragment's onClick. The constructor runs when
 * ButterKnife.bind(this, view) is called in onCreateView. unbind reverses every assignment and
 * listener, and can run only once.
 */
package com.dorbevex.coinmarketcapp.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.ui.components.fab.FloatingActionMenu;

public class CurrenciesFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses it to detect a second call.
   */
  private CurrenciesFragment target;

  /**
   * Kept so unbind can remove the close button's click listener.
   */
  private View closeSearchView;

  public CurrenciesFragment_ViewBinding(final CurrenciesFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup finds the view by id and checks its type. The quoted text names the
    // field in the error if the view is missing.
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.currencies_layoutSearch, "field 'layoutSearch'", LinearLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.currencies_editSearch, "field 'editSearch'", EditText.class);
    target.layoutSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.currencies_layoutSwipeRefresh, "field 'layoutSwipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.currencies_recycler, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.currencies_progressbar, "field 'progressBar'", ProgressBar.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.currencies_fabMenu, "field 'fabMenu'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.currencies_btnCloseSearch, "method 'onClick'");
    closeSearchView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // dispatched, then forwards the click to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CurrenciesFragment target = this.target;
    // A second unbind fails here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; the fragment must not use them after unbind.
    target.layoutSearch = null;
    target.editSearch = null;
    target.layoutSwipeRefresh = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.fabMenu = null;

    closeSearchView.setOnClickListener(null);
    closeSearchView = null;
  }
}
