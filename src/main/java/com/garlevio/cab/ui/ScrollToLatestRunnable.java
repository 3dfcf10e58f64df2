/*
 * Scrolls the chat list smoothly to its last row, count - 1, when run after a received message has
 * been added.
 */
package com.garlevio.cab.ui;

class ScrollToLatestRunnable implements Runnable {
    final ChatMessageReceiver receiver;
    public ScrollToLatestRunnable(ChatMessageReceiver chatMessageReceiver) {
        receiver = chatMessageReceiver;
    }

    @Override
    public void run() {
        receiver.chatFragment.messageList.smoothScrollToPosition(receiver.chatFragment.adapter.getCount() - 1);
    }
}
