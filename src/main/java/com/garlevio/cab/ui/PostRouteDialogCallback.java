/*
 * Lets the confirm button of the post-route dialog close PostRouteFragment. After the adapter's
 * own handling, onOk() calls the fragment's close.
 */
package com.garlevio.cab.ui;

import android.view.View;

import com.garlevio.cab.communication.DialogCallBackAdapter;

/**
 * Confirm callback for the post-route dialog. Only the no-argument onOk closes the screen.
 */
class PostRouteDialogCallback extends DialogCallBackAdapter {
    final PostRouteFragment fragment;

    PostRouteDialogCallback(PostRouteFragment postRouteFragment) {
        this.fragment = postRouteFragment;
    }

    @Override
    public void onOk() {
        // The adapter's handling runs before the fragment is closed.
        super.onOk();
        this.fragment.close();
    }

    @Override
    public void onOk(View rootView) {
        // The view variant does nothing beyond the adapter's default.
        super.onOk(rootView);
    }
}
