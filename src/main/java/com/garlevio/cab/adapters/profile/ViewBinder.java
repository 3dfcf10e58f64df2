/*
 * Contract for one adapter row: creating, binding and recycling its holders, and reporting its row
 * type.
 */
package com.garlevio.cab.adapters.profile;

import android.view.ViewGroup;

public interface ViewBinder <V extends RowType,VH> {
    VH createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(VH holder, int position);

    void recycleViewHolder(VH holder);

    V getType();
}
