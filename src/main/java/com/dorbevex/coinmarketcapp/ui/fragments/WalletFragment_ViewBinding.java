/*
 * Binds WalletFragment's swipe layout, list, progress bar and floating menu from the inflated
 * view, and clears them on unbind; it attaches no listeners.
 */
package com.dorbevex.coinmarketcapp.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.ui.components.fab.FloatingActionMenu;

public class WalletFragment_ViewBinding implements Unbinder {
  private WalletFragment target;

  /**
   * Each lookup fails with the quoted description if the id is missing or the view has another
   * class.
   */
  public WalletFragment_ViewBinding(WalletFragment target, View source) {
    this.target = target;

    target.layoutSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.wallet_layoutSwipeRefresh, "field 'layoutSwipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.wallet_recycler, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.wallet_progressbar, "field 'progressBar'", ProgressBar.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.wallet_fabMenu, "field 'fabMenu'", FloatingActionMenu.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind fail at the null check, and afterwards the
    // fragment holds none of these views.
    WalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSwipeRefresh = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.fabMenu = null;
  }
}
