/*
 * Flattens the parent list into a list of Row entries, one per adapter position, and drives
 * RecyclerView from it. The rows are built once, in the constructor, from each parent's initial
 * expansion flag. After that they are only edited in place when a ParentViewHolder reports a
 * toggle through toggleListener. The expanded array and the rows list must stay in step: every
 * expanded parent row is followed directly by exactly its child rows. Binding maps a position back
 * to its Row to find the parent item or child item.
 */
package com.dorbevex.coinmarketcapp.ui.components.expandablerecycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of expandable parents. The first parent item is shown as the
 * header row; every other parent is a parent row followed, when expanded, by one child row per
 * item of its getChildItemList().
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder, HVH extends HeaderViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PARENT = 1;
    private static final int TYPE_CHILD = 2;

    private final List<? extends ParentListItem> parentItemList;
    /**
     * Expansion state by parent index, sized once to the list. Index 0 stays false, so the header
     * never gets child rows.
     */
    private final boolean[] expanded;
    private final List<Row> rows = new ArrayList<>();

    private final ParentViewHolder.OnToggleListener toggleListener = new ParentViewHolder.OnToggleListener() {
        @Override
        public void onParentToggled(ParentViewHolder holder, boolean nowExpanded) {
            // NO_POSITION means the holder is no longer bound to a position, for example while it
            // is being removed, so the click is dropped.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                setParentExpanded(position, nowExpanded);
            }
        }
    };

    /**
     * One row of the flat list: a parent index and, for a child row, the child index (-1 for the
     * header and the parent rows).
     */
    private static class Row {
        final int parentIndex;
        final int childIndex;

        Row(int parentIndex, int childIndex) {
            this.parentIndex = parentIndex;
            this.childIndex = childIndex;
        }
    }

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        this.parentItemList = parentItemList;
        // The list must be non-null. An empty list gives no rows and an item count of 0.
        this.expanded = new boolean[parentItemList.size()];
        // Index 0 is the header, which never expands.
        for (int i = 1; i < expanded.length; i++) {
            expanded[i] = parentItemList.get(i).isInitiallyExpanded();
        }
        buildRows();
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract HVH onCreateHeaderViewHolder(ViewGroup headerViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int childPosition, Object childListItem);

    public abstract void onBindHeaderViewHolder(HVH headerViewHolder, int position, Object headerItem);

    /**
     * Get every parent item, the header placeholder at index 0 included
     */
    public List<? extends ParentListItem> getParentItemList() {
        return parentItemList;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Row row = rows.get(position);
        // Parent index 0 marks the header, whatever its child index is.
        if (row.parentIndex == 0) {
            return TYPE_HEADER;
        }
        return row.childIndex < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(viewGroup);
            case TYPE_PARENT:
                PVH parentHolder = onCreateParentViewHolder(viewGroup);
                // Only parent holders get the listener. Headers and children never toggle.
                parentHolder.setOnToggleListener(toggleListener);
                return parentHolder;
            default:
                return onCreateChildViewHolder(viewGroup);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        ParentListItem parent = parentItemList.get(row.parentIndex);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HVH) holder, position, parent);
                break;
            case TYPE_PARENT:
                PVH parentHolder = (PVH) holder;
                // Holders are recycled, so the expansion state is restored from the array before
                // the subclass binds and can draw it.
                parentHolder.setExpanded(expanded[row.parentIndex]);
                onBindParentViewHolder(parentHolder, row.parentIndex, parent);
                break;
            default:
                // Only reached for rows that exist. childCount treats a null child list as 0, so
                // no child row can point into a null list.
                Object child = parent.getChildItemList().get(row.childIndex);
                onBindChildViewHolder((CVH) holder, row.childIndex, child);
                break;
        }
    }

    /**
     * Expands or collapses the parent row at the given adapter position and inserts or removes its
     * child rows.
     */
    private void setParentExpanded(int position, boolean nowExpanded) {
        // Example: a parent at position 3 with 2 children. Expanding adds rows at 4 and 5 and
        // notifies an insert of (4, 2). Collapsing removes position 4 twice, because each removal
        // shifts the next child into position 4. This relies on the children sitting directly
        // after their parent.
        Row row = rows.get(position);
        expanded[row.parentIndex] = nowExpanded;
        int childCount = childCount(row.parentIndex);
        if (nowExpanded) {
            for (int i = 0; i < childCount; i++) {
                rows.add(position + 1 + i, new Row(row.parentIndex, i));
            }
            notifyItemRangeInserted(position + 1, childCount);
        } else {
            for (int i = 0; i < childCount; i++) {
                rows.remove(position + 1);
            }
            notifyItemRangeRemoved(position + 1, childCount);
        }
        // Rebinds the parent row itself so that onBindParentViewHolder sees the new state.
        notifyItemChanged(position);
    }

    /**
     * Example: header, then A expanded with 2 children, then B collapsed. This gives rows (0,-1),
     * (1,-1), (1,0), (1,1), (2,-1), so the item count is 5.
     */
    private void buildRows() {
        rows.clear();
        for (int p = 0; p < parentItemList.size(); p++) {
            rows.add(new Row(p, -1));
            if (expanded[p]) {
                for (int c = 0; c < childCount(p); c++) {
                    rows.add(new Row(p, c));
                }
            }
        }
    }

    private int childCount(int parentIndex) {
        List<?> children = parentItemList.get(parentIndex).getChildItemList();
        return children == null ? 0 : children.size();
    }
}
