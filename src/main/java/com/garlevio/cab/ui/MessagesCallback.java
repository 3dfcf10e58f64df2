/*
 * Receives one page of inbox messages for InboxFragment and updates its state view and adapter. A
 * non-empty page is shown as content and handed to the adapter, which replaces or appends
 * depending on clearExisting. An empty page or a failure switches the view to EMPTY. Nothing is
 * touched once the fragment has no activity.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Messages;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.widgets.ViewState;

import retrofit.RetrofitError;
import retrofit.client.Response;

class MessagesCallback extends CallbacksManager.CancelableCallback {
    final InboxFragment fragment;
    /**
     * Passed to replaceMessages: true drops the items already shown, false appends after them.
     */
    final boolean clearExisting;

    MessagesCallback(InboxFragment fragment, CallbacksManager manager, boolean clearExisting) {
        manager.super();
        this.fragment = fragment;
        this.clearExisting = clearExisting;
    }

    @Override//SUCCESS
    protected void onSuccess(Object o, Response response) {
        onMessagesLoaded((Messages) o, response);
    }

    protected void onMessagesLoaded(Messages messages, Response response) {
        // The reply can arrive after the fragment is detached; UI updates are then skipped.
        if (fragment.getActivity() != null) {
            if (messages.results != null && messages.results.size() > 0) {
                fragment.stateView.setViewState(ViewState.CONTENT);
                fragment.adapter.replaceMessages(messages.results, clearExisting);
            } else {
                // An empty page sets EMPTY without clearing the items the adapter already holds.
                fragment.stateView.setViewState(ViewState.EMPTY);
            }
        }
    }

    //FAIL
    @Override
    protected void onFailure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            // Failures also show the empty state, and the error is logged.
            fragment.stateView.setViewState(ViewState.EMPTY);
            DashLog.errorWithException("Exception", "Fetch summery", error);
        }
    }


}
