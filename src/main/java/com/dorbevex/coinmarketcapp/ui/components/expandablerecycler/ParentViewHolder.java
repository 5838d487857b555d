package com.dorbevex.coinmarketcapp.ui.components.expandablerecycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for a parent row of an ExpandableRecyclerAdapter. A click on the row toggles its
 * expansion and tells the adapter, which inserts or removes the child rows.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by the adapter when it creates the holder.
     */
    interface OnToggleListener {
        void onParentToggled(ParentViewHolder holder, boolean expanded);
    }

    private boolean expanded;
    private OnToggleListener toggleListener;

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * Stores the expansion state, with no animation. The adapter calls it on every bind.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Called when the user toggles the row, after setExpanded(newState). The argument is the
     * previous state: false when the row has just been expanded, true when just collapsed.
     */
    public void onExpansionToggled(boolean expanded) {
    }

    void setOnToggleListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    private void toggle() {
        // Ignored while the holder is not bound to an adapter position (e.g. being removed).
        if (toggleListener == null || getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        boolean wasExpanded = expanded;
        setExpanded(!wasExpanded);
        onExpansionToggled(wasExpanded);
        toggleListener.onParentToggled(this, !wasExpanded);
    }
}
