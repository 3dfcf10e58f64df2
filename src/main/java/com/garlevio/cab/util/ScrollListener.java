package com.garlevio.cab.util;

import android.widget.AbsListView;

/**
 * Same as AbsListView's scroll callback, plus a trailing direction argument.
 */
@Deprecated
public interface ScrollListener {
    @Deprecated
    public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int direction);
}
