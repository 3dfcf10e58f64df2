/*
 * Receives ordered chat-message broadcasts while the chat is resumed and takes only those sent by
 * the chat partner. Such a message is appended, and the list shows content and scrolls to it. The
 * broadcast is then aborted with an abort flag in its result extras, so lower-priority receivers
 * skip it.
 */
package com.garlevio.cab.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.widgets.ViewState;

class ChatMessageReceiver extends BroadcastReceiver {
    final ChatFragment chatFragment;
    ChatMessageReceiver(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getBundleExtra("_bundle_extras");
            Message message = bundle.getParcelable("message");
            if (chatFragment.otherUser != null
                    && message.from_user.id == chatFragment.otherUser.id) {
                chatFragment.adapter.addItem(message);
                chatFragment.stateView.setViewState(ViewState.CONTENT);
                Bundle extra = getResultExtras(true);
                extra.putBoolean("abort", true);
                setResultExtras(extra);
                abortBroadcast();
                if (message.route_id > 0) {
                    chatFragment.loadRouteDetail(message.route_id);
                }
                // Posted so the scroll runs after the list has taken in the new row.
                chatFragment.messageList.post(new ScrollToLatestRunnable(ChatMessageReceiver.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
