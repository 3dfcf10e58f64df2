/*
 * Binds a fixed list of drawer titles to a RecyclerView and forwards row taps to an
 * ItemClickListener. Each bound row gets its position as the view tag and the adapter's single
 * click listener. A tap comes back through onItemClicked, which reads the tag and reports the view
 * and the position. The titles are set only in the constructor, so the item count never changes
 * after that.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.ItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView adapter over a fixed list of drawer titles; row clicks are reported to
 * itemClickListener with the row position.
 */
class DrawerAdapterV12 extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<String> items = new ArrayList<String>();
    /**
     * Built once with this adapter and handed to every row that bindItem fills.
     */
    private View.OnClickListener clickListener = new AdapterClickListener(this);

    private final Context context;
    private final ItemClickListener itemClickListener;

    @Override
    public int getItemViewType(int position) {
        // Every position is type 0, so createItemView inflates row_drawer_v12 and bindItem always
        // fills in the title.
        return 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public DrawerAdapterV12(String[] drawerTitles, Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        // Titles are copied into the list, so later changes to the array are not seen.
        this.items.addAll(Arrays.asList(drawerTitles));
    }

    public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_horizontal, parent, false);
            holder = new ItemViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drawer_v12, parent, false);
            holder = new ItemViewHolder(view, viewType);
        }
        return holder;
    }

    public void bindItem(ItemViewHolder holder, int position) {
        // Only type 0 rows get a title and the click listener; a row of any other type is left as
        // it was inflated.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            holder.title.setText(items.get(position));
            // onItemClicked reads this position tag back; one shared listener serves all rows.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    final void onItemClicked(View view) {
        // The tag is the boxed position set in bindItem; for example, a tap on the third row
        // passes 2 to onItemClick.
        Integer position = (Integer) view.getTag();
        // A view without a position tag is ignored.
        if (position != null) {
            itemClickListener.onItemClick(view, position);
        }
    }
}
