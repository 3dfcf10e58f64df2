/*
 * Feeds the navigation drawer list from a string array. Positions 5 and 7 are divider lines; every
 * other position is a titled row whose click reports its index to the listener. Dividers still
 * count as items, so the array needs an entry at those positions even though that text is never
 * shown.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.ItemClickListener;
import com.garlevio.cab.util.RideUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DrawerAdapter extends RecyclerView.Adapter<DrawerViewHolder> {
    private final List<String> items = new ArrayList<>();
    private final Context context;
    /**
     * One instance is shared by all rows and calls back into onRowClick.
     */
    private View.OnClickListener itemClickHandler = new DrawerItemClickHandler(DrawerAdapter.this);
    private final ItemClickListener itemClickListener;

    public DrawerAdapter(String[] items, Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
        this.items.addAll(Arrays.asList(items));
    }

    public DrawerViewHolder buildViewHolder(ViewGroup parent, int type) {
        // Type 1 gets the divider layout, any other type the titled row.
        if (type == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_horizontal, parent, false);
            return new DrawerViewHolder(itemView, type);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drawer, parent, false);
            return new DrawerViewHolder(itemView, type);
        }
    }

    public void bindRow(DrawerViewHolder holder, int index) {
        if (getItemViewType(index) == 0) {
            holder.titleText.setText(items.get(index));
            // The index is stored on the row so the shared click handler can tell rows apart;
            // rebinding a recycled row overwrites it.
            holder.itemView.setTag(index);
            setRowPadding(holder.titleText, index);
            setRowBackground(holder.itemView, index);
            holder.itemView.setOnClickListener(itemClickHandler);
        }
    }

    private void setRowBackground(View view, int index) {
        // Rows after index 3 get a grey background (index 4, for example), while 0 to 3 stay
        // white.
        view.setBackgroundColor(index > 3 ? Color.parseColor("#F4F4F4") : Color.WHITE);
    }

    private void setRowPadding(View view, int index) {
        // Only row 3 gets a 30dp bottom padding, above the grey rows.
        if (index == 3) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                    view.getPaddingRight(),
                    RideUtils.dpToPx(30.0F, context.getResources()));
        }
    }

    final void onRowClick(View view) {
        Integer index = (Integer) view.getTag();
        // Divider rows never get a tag or this handler, so only titled rows reach the listener.
        if (index != null) {
            itemClickListener.onItemClick(view, index);
        }
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder viewHolder, int position) {
        bindRow(viewHolder, position);
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // RecyclerView passes the view type here, not a position.
        return buildViewHolder(viewGroup, position);
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 5 || position == 7) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
