package com.dorbevex.coinmarketcapp.ui.components.expandablerecycler;

import java.util.List;

/**
 * A parent row of an ExpandableRecyclerAdapter, whose children are shown below it when expanded.
 */
public interface ParentListItem {

    /**
     * Get the children items, one child row each
     */
    List<?> getChildItemList();

    /**
     * True if the parent starts expanded when the adapter is built
     */
    boolean isInitiallyExpanded();
}
