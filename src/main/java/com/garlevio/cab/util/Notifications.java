/*
 * Turns chat and push payloads into system notifications that open MainActivity when tapped. Every
 * show method follows one path: it builds a title and text from the payload, makes an Intent
 * carrying an action, the flag "_is_notification_intent" and a Bundle under "_bundle_extras",
 * wraps the Intent in a PendingIntent with FLAG_CANCEL_CURRENT, and posts it with auto-cancel.
 * Most notification ids come from notificationIdFor, so posting again with the same user or record
 * id replaces the shown notification instead of adding another. Every method except
 * showChatNotification takes its action from the caller and returns without posting when that
 * action or the payload is null.
 */
package com.garlevio.cab.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.garlevio.cab.MainActivity;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.CommonMessageNotification;
import com.garlevio.cab.communication.response.DriverBellPassengerNotification;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.communication.response.DriverRideFinishNotification;
import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.communication.response.RouteBookedNotification;
import com.garlevio.cab.communication.response.RouteDeleteNotification;
import com.garlevio.cab.communication.response.RouteEditNotification;
import com.garlevio.cab.ui.ChatFragment;
import com.garlevio.cab.ui.DriverRequestFragment;
import com.garlevio.cab.ui.MyBookingFragment;

/**
 * All members are static and none keep state between calls, so the methods can be called in any
 * order from any context that can reach the notification service.
 */
public final class Notifications {
    /**
     * Show chat message notification
     *
     * @param context application context
     * @param message message object
     */
    public static void showChatNotification(Context context, Message message) {
        // The message must carry a from_user: its names form the title through joinName, and its
        // id below picks both the request code and the notification id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launch)
                .setContentTitle(StringUtils.joinName(message.from_user.first_name, message.from_user.last_name))
                .setContentText(message.message);

        Intent intent = new Intent(context, MainActivity.class);
        // The action is fixed here, while every other method takes its action from the caller, so
        // all chat intents share this one.
        intent.setAction("com.garlevio.cab_Chat_Message");
        // The fragment is passed as a class-name string under "-fragment_name", so renaming or
        // moving ChatFragment changes the value the receiving activity gets.
        intent.putExtra("-fragment_name", ChatFragment.class.getName());

        Bundle bundle = new Bundle();
        // Only the notification marker and the nested Bundle are top-level extras; the sender and
        // the route id travel inside the Bundle.
        intent.putExtra("_is_notification_intent", true);
        bundle.putParcelable("_user", message.from_user);
        bundle.putLong("route_id", message.route_id);

        intent.putExtra("_bundle_extras", bundle);
        // With FLAG_ACTIVITY_CLEAR_TOP, a launch finds an existing MainActivity in the task and
        // closes the activities above it instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Intents that differ only in extras match the same PendingIntent, so the request code is
        // the sender's notification id: FLAG_CANCEL_CURRENT then cancels only the earlier intent
        // of the notification that this one replaces.
        builder.setContentIntent(PendingIntent.getActivity(context, Notifications.notificationIdFor(message.from_user.id), intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // This uses the same id as the request code, so a new message from the same sender
        // replaces the shown one. Booking notices keyed on the same user id through
        // notificationIdFor share this slot.
        nm.notify(Notifications.notificationIdFor(message.from_user.id), notification);
    }

    /**
     * Hashes the decimal text of the id to get an int. For example, 42 becomes "42", whose hash is
     * 52*31+50 = 1662. Equal ids always give equal results, which is what lets a repeat
     * notification replace the earlier one.
     */
    private static int notificationIdFor(long userID) {
        return ("" + userID).hashCode();
    }

    /**
     * Show route delete notification
     *
     * @param context application context
     * @param message notification data
     * @param action  push intent
     */
    public static void showRouteDeleteNotification(Context context, RouteDeleteNotification message, String action) {
        if (message == null || action == null) {
            return;
        }
        // The text fills the source_to_destination format string with the route source and
        // destination, in that order.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launch)
                .setContentTitle(message.alert)
                .setContentText(String.format(context.getString(R.string.source_to_destination), message.data.route_source, message.data.route_destination));

        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        // No fragment name is set here. Instead, the Bundle carries "_index" 1 and "_event" false
        // for the receiving screen to read.
        bundle.putInt("_index", 1);
        bundle.putBoolean("_event", false);
        intent.setAction(action);
        intent.putExtra("_is_notification_intent", true);
        intent.putExtra("_bundle_extras", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every method except the chat one uses request code 0. A PendingIntent for the same
        // action and activity therefore matches an earlier one, because extras are ignored when
        // matching, and FLAG_CANCEL_CURRENT cancels the earlier one so that these extras take its
        // place.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Keyed on the deleted route's data id, so repeated deletes of one route collapse into a
        // single notification.
        nm.notify(Notifications.notificationIdFor(message.data.id), notification);
    }

    /**
     * Show booking notification
     *
     * @param context application context
     * @param booked  route booked data
     * @param action  push intent
     */
    public static void showRouteBookedNotification(Context context, RouteBookedNotification booked, String action) {
        if (booked == null || action == null) {
            return;
        }
        // Both the title and the text read booked_user, so the payload needs it. The text is a
        // fixed English sentence, not a string resource.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launch)
                .setContentTitle(StringUtils.joinName(booked.booked_user.first_name, booked.booked_user.last_name))
                .setContentText("Hi! " + booked.booked_user.first_name + " has booked your route.");

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        intent.putExtra("-fragment_name", ChatFragment.class.getName());

        Bundle bundle = new Bundle();
        intent.putExtra("_is_notification_intent", true);
        // ChatFragment reads the other user and the route, as RouteBookingDialog passes them.
        bundle.putParcelable("_user", booked.booked_user);
        bundle.putParcelable("_route", booked.route);

        intent.putExtra("_bundle_extras", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is 0 here as well, so a newer booking intent with the same action
        // replaces this one's extras.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Same key as the chat notification for this user id, so a later chat message from that
        // user replaces this notice, and the other way round.
        nm.notify(Notifications.notificationIdFor(booked.booked_user.id), notification);
    }

    /**
     * Show route update notification
     *
     * @param context application context
     * @param edit    route edit notification data
     * @param action  push action
     */
    public static void showRouteEditNotification(Context context, RouteEditNotification edit, String action) {
        if (edit == null || action == null) {
            return;
        }
        // The title is the fixed route_edit_notification_title resource; only the text identifies
        // the edited route.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launch)
                .setContentTitle(context.getString(R.string.route_edit_notification_title))
                .setContentText(String.format(context.getString(R.string.source_to_destination), edit.data.route_source, edit.data.route_destination));

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        // The tap opens MyBookingFragment, and the whole edit payload goes into the Bundle under
        // "data".
        intent.putExtra("-fragment_name", MyBookingFragment.class.getName());

        Bundle bundle = new Bundle();
        intent.putExtra("_is_notification_intent", true);
        bundle.putParcelable("data", edit);

        intent.putExtra("_bundle_extras", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Keyed on the edited record's id, so further edits to the same record replace this
        // notification.
        nm.notify(Notifications.notificationIdFor(edit.data.id), notification);
    }

    /**
     * Show request accepted notification
     *
     * @param context  application context
     * @param accepted booked notification data
     * @param action   push intent
     */
    public static void showBookingAcceptedNotification(Context context, RouteBookedNotification accepted, String action) {
        if (accepted == null || action == null) {
            return;
        }
        // The title names booked_user, while the text names the route owner from
        // accepted.route.user, so the payload needs route, route.user and booked_user.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launch)
                .setContentTitle(StringUtils.joinName(accepted.booked_user.first_name, accepted.booked_user.last_name))
                .setContentText(accepted.route.user.first_name + " has accepted your booking request!");

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        intent.putExtra("-fragment_name", ChatFragment.class.getName());

        Bundle bundle = new Bundle();
        intent.putExtra("_is_notification_intent", true);
        // The chat is with the route owner, as RideAcceptDialog opens it.
        bundle.putParcelable("_user", accepted.route.user);
        bundle.putParcelable("_route", accepted.route);

        intent.putExtra("_bundle_extras", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Same key as showRouteBookedNotification, so an acceptance replaces a booking notice
        // shown for the same booked_user.
        nm.notify(Notifications.notificationIdFor(accepted.booked_user.id), notification);
    }

    /**
     * Show notification when a driver has accepted a cab request
     *
     * @param context  application context
     * @param accepted driver accepted object
     * @param action   push intent
     */
    public static void showDriverAcceptedNotification(Context context, DriverRequestAcceptedNotification accepted, String action) {
        if (accepted == null || action == null) {
            return;
        }
        // The text places the formatted source-to-destination string between the driver's first
        // name and a fixed suffix.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launch)
                .setContentTitle(StringUtils.joinName(accepted.driver_info.first_name, accepted.driver_info.last_name) + " has accepted your Cab request!")
                .setContentText(accepted.driver_info.first_name + " has " + String.format(context.getString(R.string.source_to_destination),
                        accepted.cab_booked.route_source, accepted.cab_booked.route_destination) + " accepted your Cab request!");

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        // The tap opens DriverRequestFragment, and the whole accepted payload goes into the Bundle
        // under "data".
        intent.putExtra("-fragment_name", DriverRequestFragment.class.getName());

        Bundle bundle = new Bundle();
        intent.putExtra("_is_notification_intent", true);
        bundle.putParcelable("data", accepted);

        intent.putExtra("_bundle_extras", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Keyed on the booked cab's id rather than the driver's, so a second acceptance for the
        // same booking replaces the first.
        nm.notify(Notifications.notificationIdFor(accepted.cab_booked.id), notification);
    }

    /**
     * Show notification when Driver is near to Passenger
     *
     * @param context         application context
     * @param driverEnrouting driver enroute notification data
     * @param action          push intent
     */
    public static void showDriverNearbyNotification(Context context, DriverBellPassengerNotification driverEnrouting, String action) {
        if (driverEnrouting == null || action == null) {
            return;
        }
        // The title is fixed text and the payload's alert string is the body.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launch)
                .setContentTitle("Farelane captain near you.")
                .setContentText(driverEnrouting.alert);

        Intent intent = new Intent(context, MainActivity.class);
        // No fragment name is set, so only the action and the payload under "data" tell the
        // activity what to show.
        intent.setAction(action);

        Bundle bundle = new Bundle();
        intent.putExtra("_is_notification_intent", true);
        bundle.putParcelable("data", driverEnrouting);

        intent.putExtra("_bundle_extras", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Keyed on the payload's data id, so repeated alerts for the same record replace each
        // other.
        nm.notify(Notifications.notificationIdFor(driverEnrouting.data.id), notification);
    }

    /**
     * Show notification when ride has finished
     *
     * @param context        application context
     * @param rideFinishNotification ride finished notification data
     * @param pushIntentName push intent
     */
    public static void showRideFinishedNotification(Context context, DriverRideFinishNotification rideFinishNotification, String pushIntentName) {
        if (rideFinishNotification == null || pushIntentName == null) {
            return;
        }
        // The title is fixed text and the alert string from the payload is the body.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launch)
                .setContentTitle("Farelane Ride Complete")
                .setContentText(rideFinishNotification.alert);

        Intent intent = new Intent(context, MainActivity.class);
        // Unlike the other methods, the action parameter here is named pushIntentName; it is used
        // in the same way.
        intent.setAction(pushIntentName);

        Bundle bundle = new Bundle();
        intent.putExtra("_is_notification_intent", true);
        bundle.putParcelable("data", rideFinishNotification);

        intent.putExtra("_bundle_extras", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // The fixed id 1 is not passed through notificationIdFor, so each ride-finished
        // notification replaces the previous one, whatever ride it is for.
        nm.notify(1, notification);
    }

    /**
     * Common Notifications used by application
     *
     * @param context applicaiton context
     * @param commonNotification common notification object
     * @param action  push intent
     */
    public static void showCommonNotification(Context context, CommonMessageNotification commonNotification, String action) {
        if (commonNotification == null || action == null) {
            return;
        }
        // The title and body come straight from the payload's title and message fields.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launch)
                .setContentTitle(commonNotification.title)
                .setContentText(commonNotification.message);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);

        Bundle bundle = new Bundle();
        intent.putExtra("_is_notification_intent", true);
        bundle.putParcelable("data", commonNotification);

        intent.putExtra("_bundle_extras", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted below under the hash of the text "320", which is 51*961+50*31+48 = 50609.
        Notification notification = builder.build();
        // fixed id shared by all common notifications
        nm.notify(Notifications.notificationIdFor(320), notification);
    }

}
