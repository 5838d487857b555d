package com.dorbevex.coinmarketcapp.ui.components.expandablerecycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for the header row (the first parent item) of an ExpandableRecyclerAdapter
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
