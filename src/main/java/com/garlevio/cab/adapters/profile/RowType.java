package com.garlevio.cab.adapters.profile;

/**
 * The kind of a profile row. Its view type is the RecyclerView view type that every binder of
 * this kind creates holders for.
 */
public interface RowType {
    int getViewType();
}
