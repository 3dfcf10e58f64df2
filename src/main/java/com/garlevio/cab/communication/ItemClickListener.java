/*
 * A click callback that lets a list adapter report which item was tapped.
 */
package com.garlevio.cab.communication;

import android.view.View;

public interface ItemClickListener {

    /**
     * Called with the clicked row's view and its position in the adapter.
     */
    void onItemClick(View view, int position);
}
