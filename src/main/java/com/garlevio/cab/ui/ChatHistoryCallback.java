/*
 * Handles the chat-history response. A non-empty list is reversed, loaded into the adapter and
 * shown. An empty, missing or failed result shows the empty state.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Messages;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.widgets.ViewState;

import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ChatHistoryCallback extends CallbacksManager.CancelableCallback{
    final ChatFragment chatFragment;

    ChatHistoryCallback(ChatFragment fragment, CallbacksManager callbacksManager) {
        // Qualified superclass constructor call: CancelableCallback is an inner class, so each
        // callback is bound to the given manager.
        callbacksManager.super();
        chatFragment = fragment;
    }

    @Override
    protected void onSuccess(Object model, Response response) {
        showChatHistory((Messages)model, response);
    }

    protected void showChatHistory(Messages messages, Response response) {
        if (messages != null && messages.results != null && messages.results.size() > 0) {
            // Reversed in place, so [c, b, a] becomes [a, b, c]. The response's first item becomes
            // the last row, the index the scroll-to-latest code targets.
            Collections.reverse(messages.results);
            chatFragment.stateView.setViewState(ViewState.CONTENT);
            chatFragment.adapter.setItems(messages.results);
        } else {
            chatFragment.stateView.setViewState(ViewState.EMPTY);
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        DashLog.errorWithException("Exception", "Fetch Chat History", error);
        chatFragment.stateView.setViewState(ViewState.EMPTY);
    }
}
