/*
 * Shared base for profile row binders. It keeps the activity and a fixed row type, inflates the
 * layout a subclass names, and passes the view to that subclass's createHolder.
 */
package com.garlevio.cab.adapters.profile;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRowBinder<V extends RowType> implements ViewBinder<V,RecyclerView.ViewHolder> {

    private Activity activity;
    private final V type;

    protected BaseRowBinder(Activity activity, V type) {
        this.activity = activity;
        this.type = type;
    }

    public final RecyclerView.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // the attaching to RecyclerView.
        final View itemView = activity.getLayoutInflater().inflate(getLayoutResId(), parent, false);
        return createHolder(itemView);

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Empty, so recycling a holder releases nothing unless a subclass overrides this.
     */
    @Override
    public void recycleViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public V getType() {
        return this.type;
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract RecyclerView.ViewHolder createHolder(View itemView);

    protected final Activity getActivity() {
        return activity;
    }
}
