/*
 * Deprecated abstract base for event fragments that are also scroll listeners; its onScroll does
 * nothing, and subclasses may hold another listener in scrollListener.
 */
package com.garlevio.cab.ui;

import android.widget.AbsListView;

import com.garlevio.cab.util.ScrollListener;

/**
 * Fragments needing a scroll listener.
 */
@Deprecated
public abstract class AbstractScrollFragment extends EventFragment implements ScrollListener {

    protected ScrollListener scrollListener;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

    }

}
