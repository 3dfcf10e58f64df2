/*
 * Holds one recycler row's view. Only view type 0 looks up the title text view, so title stays
 * null for every other type.
 */
package com.garlevio.cab.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlevio.cab.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public ItemViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == 0) {
            title = (TextView) itemView.findViewById(R.id.text);
        }

    }

}
