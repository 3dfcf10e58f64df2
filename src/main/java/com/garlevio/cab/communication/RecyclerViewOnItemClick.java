/*
 * Callback that reports a clicked item's position together with the adapter that holds it.
 */
package com.garlevio.cab.communication;

import com.garlevio.cab.adapter.BaseRecyclerAdapter;

public interface RecyclerViewOnItemClick {

    void onItemClick(int position, BaseRecyclerAdapter rAdapter);
}
