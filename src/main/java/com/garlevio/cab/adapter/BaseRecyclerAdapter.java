/*
 * Base RecyclerView adapter holding a public list of items, with stable ids that are simply
 * positions.
 */
package com.garlevio.cab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<T> items;
    public Context context;

    public BaseRecyclerAdapter(Context context) {
        // setHasStableIds must be called before the adapter has observers, which is why it is
        // called in the constructor.
        setHasStableIds(true);
        this.items = new ArrayList<T>();
        this.context = context;
    }

    public void updateItems(List<T> items, boolean clear) {
        // Either way the field is then replaced by a copy of items, or by an empty list for null;
        // clearing only empties the old list object.
        if (clear && this.items != null) this.items.clear();

        if (items != null) {
            this.items = new ArrayList<T>(items);
        } else {
            this.items = new ArrayList<T>();
        }

        notifyDataSetChanged();
    }

    public T getItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

}
