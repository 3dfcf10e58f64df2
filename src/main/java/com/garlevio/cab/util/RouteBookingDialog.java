/*
 * Presents a booking request described by a RouteBookedNotification in the "data" argument. The
 * dialog shows a message built from the route's source and destination, the booking user's photo,
 * and call, message, accept and decline actions. Accept and decline send a reply through the API
 * with request_status 1 or 2 while the progress overlay and FlipAnimationRunnable's flip run;
 * BookingCallback then hides the overlay, cancels the flip and dismisses the dialog, whatever the
 * outcome. The photo and message actions open other screens and close the dialog, while call
 * leaves it open.
 */
package com.garlevio.cab.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;
import com.makeramen.RoundedImageView;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.RouteBookedNotification;
import com.garlevio.cab.ui.ApiDialogFragment;

import java.util.ArrayList;

public class RouteBookingDialog extends ApiDialogFragment implements View.OnClickListener {
    private RouteBookedNotification bookingNotification;
    /**
     * Package-private so BookingCallback can hide it; set only when bindViews ran with a
     * notification.
     */
    View progressContainer;
    private Activity activity;
    private View progressView;
    /**
     * Assigned by FlipAnimationRunnable when the posted flip runs; null before that.
     */
    ObjectAnimator flipAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires arguments: getArguments() must be non-null here.
        bookingNotification = args.getParcelable("data");
        // A missing notification dismisses the dialog at once, and bindViews then leaves every
        // view unbound.
        if (bookingNotification == null)
            dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        final View customView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_route_booking_request, null);
        bindViews(customView);

        // Custom view with 10 px spacing left and right, no title, and a transparent window
        // background so that only the layout's own shape shows.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // requestFeature must come before the dialog's content is set up, so it is called right
        // after create().
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setView(customView, 10, 0, 10, 0);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    private void bindViews(View customView) {
        if (bookingNotification != null) {
            TextView message = (TextView) customView.findViewById(R.id.message);
            // Only StringUtils.firstPart of each place name goes into the
            // notification_rote_booked_message format.
            message.setText(getString(R.string.notification_rote_booked_message, StringUtils.firstPart(bookingNotification.route.route_source),
                    StringUtils.firstPart(bookingNotification.route.route_destination)));
            RoundedImageView profileImage = (RoundedImageView) customView.findViewById(R.id.profileImage);
            ImageLoader.load(getActivity(), profileImage, bookingNotification.booked_user.photo);
            profileImage.setOnClickListener(this);

            customView.findViewById(R.id.actionMessage).setOnClickListener(this);
            customView.findViewById(R.id.actionCall).setOnClickListener(this);
            ButtonFlat decline = (ButtonFlat) customView.findViewById(R.id.decline);
            decline.setOnClickListener(this);
            ButtonFlat accept = (ButtonFlat) customView.findViewById(R.id.accept);
            accept.setOnClickListener(this);

            decline.setRippleSpeed(40);
            accept.setRippleSpeed(40);

            progressContainer = customView.findViewById(R.id.progressContainer);
            progressView = customView.findViewById(R.id.progressView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.decline:
                // Decline sends request_status 2 and accept sends 1.
                respondToRequest(2);
                break;
            case R.id.accept:
                respondToRequest(1);
                break;
            case R.id.profileImage:
                ArrayList<Route> routes = new ArrayList<>();
                routes.add(bookingNotification.route);
                // Opens the booking user's routes with a one-item list holding this route, then
                // closes the dialog.
                Navigator.openUserRoutes(getActivity(), bookingNotification.booked_user, routes);
                dismiss();
                break;
            case R.id.actionCall:
                // Calls the booking user's phone; the dialog stays open.
                RideUtils.makeCall(getActivity(), bookingNotification.booked_user.phone);
                break;
            case R.id.actionMessage:
                Bundle bundle = new Bundle();
                bundle.putParcelable("_user", bookingNotification.booked_user);
                bundle.putParcelable("_route", bookingNotification.route);
                Navigator.openMessages(getActivity(), bundle);
                dismiss();
                break;
        }
    }

    private void respondToRequest(int requestStatus) {
        // Shows the overlay and starts the flip before the request goes out; BookingCallback
        // undoes both when the reply or the error arrives.
        progressContainer.setVisibility(View.VISIBLE);
        startFlipAnimation(progressView);
        // A fresh notification carries only the booking user id, the route id and the status to
        // the API.
        RouteBookedNotification bookedNotification = new RouteBookedNotification();
        bookedNotification.booked_user_id = bookingNotification.booked_user.id;
        bookedNotification.route_id = bookingNotification.route.id;
        bookedNotification.request_status = requestStatus;

        // The callback is tied to the inherited callbacks manager and passed both to apiService
        // and to the request itself.
        BookingCallback callback = new BookingCallback(this, callbacks);
        apiService(callback).respondTORequestedRoute(bookedNotification, callback);
    }

    private void startFlipAnimation(View progressView) {
        // Posting to the view builds the animator on a later pass of the UI thread's queue.
        progressView.post(new FlipAnimationRunnable(this, progressView));
    }

    final void cancelFlipAnimation() {
        // Any exception while cancelling is logged and swallowed, so BookingCallback still goes on
        // to dismiss the dialog.
        try {
            if (flipAnimator != null)
                flipAnimator.cancel();
        } catch (Exception ex) {
            Log.e("Exception", "cancel Animation", ex);
        }
    }
}
