/*
 * Scroll listener that calls onNewPage when the user scrolls down and the last item in the adapter
 * is within the visible range. Subclasses decide what loading a new page means.
 */
package com.dorbevex.coinmarketcapp.ui.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler View Scroll/Pagination listener
 */
public abstract class PaginationListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy > 0 -> when going down
        if (dy > 0) {
            // The cast needs the RecyclerView to use a LinearLayoutManager or a subclass of it.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int childCount = layoutManager.getChildCount();
            int itemCount = layoutManager.getItemCount();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            // Example: 10 rows visible, first visible position 40, 50 items: 10 + 40 >= 50, so it
            // fires. It fires on every downward scroll event while this holds, so onNewPage can be
            // called more than once for the same end of the list.
            if (childCount + firstVisiblePosition >= itemCount) {
                this.onNewPage();
            }
        }
    }

    public abstract void onNewPage();
}
