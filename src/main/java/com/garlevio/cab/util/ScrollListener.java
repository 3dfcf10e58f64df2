package com.garlevio.cab.util;

import android.widget.AbsListView;

/**
 * Same as AbsListView's scroll callback, plus a trailing argument for the page's position.
 */
@Deprecated
public interface ScrollListener {
    @Deprecated
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
