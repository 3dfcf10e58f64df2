/*
 * Backs each adapter position with one ViewBinder in a flat list. The item count is the list size,
 * the view type is the binder's row type, and binding and recycling go to the binder at that
 * position. Creating a holder instead looks up a binder by view type.
 */
package com.garlevio.cab.adapters.profile;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BinderRecyclerAdapter<V extends RowType,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Object lock = new Object();
    public final List<ViewBinder<V, VH>> binders = new ArrayList<>();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewBinder<V, VH> binder = findBinder(viewType);

        return binder.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        ViewBinder<V, VH> binder = getBinder(position);

        binder.bindViewHolder(viewHolder, position);
    }

    /**
     * getAdapterPosition is NO_POSITION once the item has been removed or a data change is
     * pending, and then the binder is not told about the recycle.
     */
    @Override
    public void onViewRecycled(VH viewHolder) {
        int position = viewHolder.getAdapterPosition();

        if (position != RecyclerView.NO_POSITION) {
            ViewBinder<V, VH> binder = getBinder(position);

            binder.recycleViewHolder(viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        return binders.size();
    }

    @Override
    public int getItemViewType(int position) {
        ViewBinder<V, VH> binder = getBinder(position);

        return binder.getType().getViewType();
    }

    public ViewBinder<V, VH> getBinder(int position) {
        return binders.get(position);
    }

    /**
     * A linear scan that returns the first binder with this view type, so binders sharing a type
     * must build compatible holders; when none matches it throws IllegalStateException.
     */
    private ViewBinder<V, VH> findBinder(int viewType) {
        for (ViewBinder<V, VH> binder : binders) {
            if (binder.getType().getViewType() == viewType) {
                return binder;
            }
        }
        throw new IllegalStateException("binder doesn't exist in list.");
    }

    /**
     * Inserts without notifying observers; SectionedBinderAdapter.addBinder calls
     * notifyDataSetChanged afterwards.
     */
    void insertBinder(ViewBinder<V, VH> binder, int position) {
        synchronized (lock) {
            binders.add(position, binder);
        }
    }
}
