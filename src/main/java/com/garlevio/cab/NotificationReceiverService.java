package com.garlevio.cab;

import android.app.Activity;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.NotificationActions;

/**
 * Offers a push to the app before notifying. It sends an ordered broadcast that a resumed
 * NotificationDrawerActivity (or, for chat, an open ChatFragment) takes and aborts; the final
 * receiver then either completes the wakeful intent or shows the system notification.
 */
public class NotificationReceiverService extends IntentService {
	final String logTag = NotificationReceiverService.class.getSimpleName();

	public NotificationReceiverService() {
		super("NotificationReceiverService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String action = intent.getAction();
		final String data = intent.getStringExtra("com.parse.Data");
		DashLog.debug(">>>NotiService", action);

		final BroadcastReceiver resultReceiver;
		switch (action) {
			case "com.garlevio.cab_Ride_Booked":
				resultReceiver = new RouteBookedResultReceiver(this, intent, data, action);
				break;
			case "com.garlevio.cab_Request_Accepted":
				resultReceiver = new BookingAcceptedResultReceiver(this, intent, data, action);
				break;
			case "com.garlevio.cab_Route_Delete":
				resultReceiver = new RouteDeleteNotificationReceiver(this, intent, data, action);
				break;
			case "com.garlevio.cab_Route_Edited":
				resultReceiver = new RouteEditResultReceiver(this, intent, data, action);
				break;
			case "com.garlevio.cab_Driver_Request_Accepted":
				resultReceiver = new DriverRequestAcceptedNotificationReceiver(this, intent, data, action);
				break;
			case "com.garlevio.cab_Driver_bell_passenger":
				resultReceiver = new DriverBellNotificationReceiver(this, intent, data, action);
				break;
			case "com.garlevio.cab_common_message":
				resultReceiver = new CommonMessageReceiver(this, intent, data, action);
				break;
			case "com.garlevio.cab_Driver_Finish_Ride":
				resultReceiver = new RideFinishReceiver(this, intent, data, action);
				break;
			case "com.garlevio.cab_Chat_Message":
				broadcastChatMessage(intent, JsonHelper.getMultipartGson().fromJson(data, Message.class));
				return;
			default:
				return;
		}

		final Intent request = new Intent(NotificationActions.REQUEST_HANDLING_ACTION);
		request.putExtra("action", action);
		request.putExtra("data", data);
		sendOrderedBroadcast(request, null, resultReceiver, null, Activity.RESULT_OK, null, null);
	}

	/**
	 * Offers the message to an open ChatFragment of its sender (ChatMessageReceiver reads it from
	 * "_bundle_extras"); ChatNotificationReceiver notifies when none took it.
	 */
	private void broadcastChatMessage(Intent intent, Message message) {
		final Bundle extras = new Bundle();
		extras.putParcelable("message", message);

		final Intent chat = new Intent(intent.getAction());
		chat.putExtra("_bundle_extras", extras);
		sendOrderedBroadcast(chat, null, new ChatNotificationReceiver(this, extras, intent, message),
				null, Activity.RESULT_OK, null, null);
	}

	/**
	 * Lets the inbox reload on the main thread.
	 */
	void updateChatInfo(Bundle extras) {
		new Handler(Looper.getMainLooper()).post(new RefreshInboxRunnable(this, extras));
	}
}
