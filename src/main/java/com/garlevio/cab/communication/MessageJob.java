/*
 * A job-queue task in three stages: onAdded shows the message at once, onRun makes the blocking
 * send, and onCancel marks the message failed. Every stage changes the Message passed in and posts
 * on EventBusHolder's bus.
 */
package com.garlevio.cab.communication;

import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.DashLog;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

/**
 * Sends one chat message to the backend on the job queue. Once added, the message is shown as
 * sending; when the backend answers, its copy takes the message's place; if sending fails, the
 * message is shown as failed.
 */
public class MessageJob extends Job {
    private final Message message;

    public MessageJob(Message message) {
        super(new Params(Priority.HIGH));
        this.message = message;
    }

    /**
     * Runs on the thread that added the job. The message gets a temporary negative id, so the
     * chat can find its row again when the sent copy replaces it.
     */
    @Override
    public void onAdded() {
        // Negating the clock gives each job its own temporary id, unless two jobs are added in the
        // same millisecond.
        message.id = -System.currentTimeMillis();
        message.status = 0;
        EventBusHolder.getInstance().post(new MessageReceiveEvent(message));
    }

    @Override
    public void onRun() throws Throwable {
        Message sent = Api.SERVICE.sendMessage(message);
        // The server's returned Message becomes newMessage; the original, which still holds its
        // temporary id, is sent as oldMessage.
        EventBusHolder.getInstance().post(new MessageReplaceEvent(sent, message));
    }

    /**
     * Called once sending has failed; the message stays in place, marked failed.
     */
    @Override
    protected void onCancel() {
        DashLog.debug(">>MessageJob", "onCancel");
        // Both sides of the replace event are the same object, so the row is redrawn in place with
        // status 2.
        message.status = 2;
        EventBusHolder.getInstance().post(new MessageReplaceEvent(message, message));
    }

    /**
     * A failed send is not retried.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
