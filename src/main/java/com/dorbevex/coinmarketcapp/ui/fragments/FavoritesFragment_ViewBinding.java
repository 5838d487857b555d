/*
 * Generated ButterKnife binding for FavoritesFragment. The constructor looks up each annotated
 * view in the inflated layout, stores it in the fragment's field, and gives the close-search
 * button a debounced click listener that forwards to the fragment's onClick. unbind nulls those
 * fields and detaches the listener.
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

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  private View btnCloseSearchView;

  public FavoritesFragment_ViewBinding(final FavoritesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or has another type. The
    // quoted text names the field in that error.
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.favorites_layoutSearch, "field 'layoutSearch'", LinearLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.favorites_editSearch, "field 'editSearch'", EditText.class);
    target.layoutSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.favorites_layoutSwipeRefresh, "field 'layoutSwipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.favorites_recycler, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.favorites_progressbar, "field 'progressBar'", ProgressBar.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.favorites_fabMenu, "field 'fabMenu'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.favorites_btnCloseSearch, "method 'onClick'");
    btnCloseSearchView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one another, so the target
    // sees one call per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    // A second unbind finds target already null and throws, instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSearch = null;
    target.editSearch = null;
    target.layoutSwipeRefresh = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.fabMenu = null;

    btnCloseSearchView.setOnClickListener(null);
    btnCloseSearchView = null;
  }
}
