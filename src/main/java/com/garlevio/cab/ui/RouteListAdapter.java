/*
 * Binds Route items into rows of the matched-ride layout for RecentRoutesFragment's list. Each row
 * keeps a view holder in its tag, so recycled rows skip the lookups. Each bind also stores the
 * route in the tags of the user image and the message button. This adapter is their click
 * listener: after a login and verification check, it opens either the owner's routes together with
 * a neighbouring route, or the message screen. The items come from BaseListAdapter and are filled
 * through updateItems and setItems by the fragment's callback.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlevio.cab.R;
import com.garlevio.cab.adapter.BaseListAdapter;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.RideUtils;
import com.garlevio.cab.util.StringUtils;

import java.util.ArrayList;

/**
 * Route row adapter. The image and message button share this click listener and read their route
 * from the view tag.
 */
class RouteListAdapter extends BaseListAdapter<Route> implements View.OnClickListener {

    /**
     * The context for inflating, for formatting strings and for every navigation call.
     */
    private FragmentActivity activity;

    public RouteListAdapter(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteRowViews holder;
        // Views are looked up and listeners attached only on inflation. Recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            // Inflated with attachToRoot false; the ListView attaches the row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_matched_ride, parent, false);

            holder = new RouteRowViews();
            holder.startAddress = convertView.findViewById(R.id.startAddress);
            holder.destination = convertView.findViewById(R.id.destination);
            holder.departTime = convertView.findViewById(R.id.departTime);
            holder.returnTime = convertView.findViewById(R.id.returnTime);
            holder.fare = convertView.findViewById(R.id.fair);
            holder.seats = convertView.findViewById(R.id.seats);
            holder.userImageView = convertView.findViewById(R.id.userImage);
            // The listener is set once per inflated row. The route it acts on changes with each
            // bind through the tag.
            holder.userImageView.setOnClickListener(this);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.recurringView = convertView.findViewById(R.id.recurring);
            holder.ratingBar = convertView.findViewById(R.id.ratingBar);

            holder.messageButton = convertView.findViewById(R.id.img_message);
            holder.messageButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (RouteRowViews) convertView.getTag();
        }
        // Reads BaseListAdapter's item at this position.
        Route route = getItem(position);
        // A null item leaves a recycled row showing its previous data and tags.
        if (route != null) {
            holder.startAddress.setText(StringUtils.firstPart(route.route_source));
            holder.destination.setText(StringUtils.firstPart(route.route_destination));
            // start_time is formatted as a local ordinal date and placed into the label_depart
            // string.
            holder.departTime.setText(activity.getString(R.string.label_depart, DateFormatHelper.formatOrdinalDateLocal(route.start_time)));
            // Needs both round_trip and a return time. Otherwise the view is hidden, since a
            // recycled row may have it shown.
            if (route.round_trip && route.return_time != null) {
                holder.returnTime.setVisibility(View.VISIBLE);
                holder.returnTime.setText(activity.getString(R.string.label_return, DateFormatHelper.formatOrdinalDateLocal(route.return_time)));
            } else {
                holder.returnTime.setVisibility(View.GONE);
            }
            // The resource is named fair and holds the fare format. route_fare is its argument.
            holder.fare.setText(activity.getString(R.string.fair, route.route_fare));

            // s ends up empty or "s" and is the second argument of seats_available.
            String s = "";
            // The suffix follows the available count shown: "1 seat", "0 seats", "3 seats".
            if (route.no_of_available_seats != 1) {
                s = "s";
            }
            holder.recurringView.setText(route.recurring ? activity.getString(R.string.recurring) : activity.getString(R.string.not_recurring));

            // For example, 3 available seats fill seats_available with 3 and "s", and 1 seat fills
            // it with 1 and "".
            holder.seats.setText(activity.getString(R.string.seats_available, route.no_of_available_seats, s));
            // route.user is read here and below without a null check, so every route must carry a
            // user.
            holder.nameView.setText(StringUtils.joinName(route.user.first_name, route.user.last_name));

            try {
                // If the rating does not parse, the bar shows 0, not the value from a recycled row.
                holder.ratingBar.setRating(Float.parseFloat(route.user.rating));
            } catch (NumberFormatException e) {
                holder.ratingBar.setRating(0);
                Log.d("User Rating>>", "Exception on parsing String into float");
            }
            // The dummy_user drawable is shown in place of the photo, and is also what appears
            // when there is no photo to load.
            ImageLoader.loadWithPlaceholder(activity, holder.userImageView, route.user.photo, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.dummy_user, null));
            // Tags are refreshed on every bind so clicks get this row's route.
            holder.messageButton.setTag(route);
            holder.userImageView.setTag(route);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the two views given this listener in getView arrive here. Any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.userImage:
                // Both actions require login and verification. The string is passed to the check.
                if (RideUtils.checkLoginAndVerification(activity, "you can view details")) {
                    // The tag was set by this row's last bind, so it is the route the row shows
                    // now.
                    Route route = (Route) v.getTag();
                    // Index 0 always holds the tapped route. Index 1 is filled only when a
                    // neighbouring route is found.
                    ArrayList<Route> list = new ArrayList<>();
                    // The list holds at most two routes: the tapped one, then the next route in
                    // items, or the previous when none follows.
                    list.add(0, route);
                    // nextRoute and previousRoute are each called twice, once to test and once to
                    // add. For example, if nextRoute gives null and previousRoute gives a route,
                    // the list is the tapped route then the previous one; if both give null, it
                    // holds only the tapped route.
                    if (RideUtils.nextRoute(route, items) != null) {
                        list.add(1, RideUtils.nextRoute(route, items));
                    } else {
                        if (RideUtils.previousRoute(route, items) != null) {
                            list.add(1, RideUtils.previousRoute(route, items));
                        }
                    }

                    // Passes the route's owner and the one or two routes to the user-routes
                    // screen.
                    Navigator.openUserRoutes(activity, route.user, list);
                }
                break;
            case R.id.img_message:
                // The same check as for the image, with its own message.
                if (RideUtils.checkLoginAndVerification(activity, "you can send messages")) {
                    openMessage((Route) v.getTag());
                }
                break;
        }
    }

    /**
     * Called only after the login and verification check has passed.
     */
    private void openMessage(Route route) {
        Bundle bundle = new Bundle();
        // Route and owner are passed under "_route" and "_user".
        bundle.putParcelable("_route", route);
        bundle.putParcelable("_user", route.user);
        // The messages screen is opened with the adapter's activity as the context.
        Navigator.openMessages(activity, bundle);
    }
}
