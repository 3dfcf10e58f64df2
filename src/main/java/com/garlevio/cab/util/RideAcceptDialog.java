/*
 * Shows a frameless, full-screen dialog with the route from a RouteBookedNotification passed in
 * the arguments under "data". bindViews fills in the route's source, destination and formatted
 * start time, plus a message-owner button that names the route's user. That button closes the
 * dialog and opens the messaging screen with the user and the route; the accept image only closes
 * the dialog.
 */
package com.garlevio.cab.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.RouteBookedNotification;

public class RideAcceptDialog extends DialogFragment implements View.OnClickListener {
    private RouteBookedNotification routeNotification;
    /**
     * Captured in onAttach and used for navigation in onClick.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, over a translucent, full-screen theme without a title bar.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ride_accept, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        Bundle data = getArguments();
        // Without arguments no views are filled and no click listeners are set, so the buttons do
        // nothing.
        if (data != null) {
            routeNotification = data.getParcelable("data");
            ButtonFlat ownerButton = (ButtonFlat) view.findViewById(R.id.message_owner);
            ownerButton.setRippleSpeed(40);
            ownerButton.setOnClickListener(this);
            view.findViewById(R.id.img_accept).setOnClickListener(this);

            TextView from = (TextView) view.findViewById(R.id.from_route);
            TextView to = (TextView) view.findViewById(R.id.to_route);
            TextView time = (TextView) view.findViewById(R.id.time_route);

            // start_time is formatted with DateFormatHelper.formatLongDateTime before display.
            time.setText(DateFormatHelper.formatLongDateTime(routeNotification.route.start_time));
            from.setText(routeNotification.route.route_source);
            to.setText(routeNotification.route.route_destination);
            // message_owner is a format string filled with the route user's first name.
            ownerButton.setText(getString(R.string.message_owner, routeNotification.route.user.first_name));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_owner:
                // Dismisses first, then passes the route's user under _user and the route under
                // _route to the messages screen.
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putParcelable("_user", routeNotification.route.user);
                bundle.putParcelable("_route", routeNotification.route);
                Navigator.openMessages(activity, bundle);
                break;
            case R.id.img_accept:
                // Accept only closes the dialog; no request is sent.
                dismiss();
                break;
        }
    }
}
