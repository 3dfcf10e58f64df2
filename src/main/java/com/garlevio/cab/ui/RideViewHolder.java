/*
 * Holds the views of one ride row and handles its three tap targets. The row body forwards to the
 * adapter's item click, the message icon opens a chat, and the user photo opens that user's
 * routes. Message and photo taps first pass a login and verification check, then read the Route
 * that bindRide stored as the view's tag. ownerAdapter supplies the activity and the item list,
 * and adapter receives row clicks.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.RideUtils;

import java.util.ArrayList;

public class RideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final RideListAdapter ownerAdapter;
    TextView sourceText;
    TextView destinationText;
    TextView departTimeText;
    TextView returnTimeText;
    TextView fareText;
    TextView seatsText;
    ImageView userImage;
    TextView recurringText;
    TextView nameText;
    RatingBar ratingBar;
    ImageView messageButton;
    RideListAdapter adapter;

    public RideViewHolder(RideListAdapter rideListAdapter, View itemView, RideListAdapter adapter) {
        super(itemView);
        ownerAdapter = rideListAdapter;
        // Only the match_ride child takes row clicks, not itemView itself.
        itemView.findViewById(R.id.match_ride).setOnClickListener(this);
        this.adapter = adapter;

        sourceText = (TextView) itemView.findViewById(R.id.startAddress);
        destinationText = (TextView) itemView.findViewById(R.id.destination);
        departTimeText = (TextView) itemView.findViewById(R.id.departTime);
        returnTimeText = (TextView) itemView.findViewById(R.id.returnTime);
        fareText = (TextView) itemView.findViewById(R.id.fair);
        seatsText = (TextView) itemView.findViewById(R.id.seats);
        userImage = (ImageView) itemView.findViewById(R.id.userImage);
        userImage.setOnClickListener(this);
        recurringText = (TextView) itemView.findViewById(R.id.recurring);
        nameText = (TextView) itemView.findViewById(R.id.name);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        messageButton = (ImageView) itemView.findViewById(R.id.img_message);
        messageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Route route;
        switch (v.getId()) {
            case R.id.match_ride:
                adapter.handleItemClick(this);
                return;
            case R.id.img_message:
                if (RideUtils.checkLoginAndVerification(ownerAdapter.activity, "you can send messages")) {
                    // Here v is the message button, whose tag bindRide set to the row's Route.
                    route = (Route) v.getTag();
                    openChat(route);
                    return;
                }
                return;
            case R.id.userImage:
                if (RideUtils.checkLoginAndVerification(ownerAdapter.activity, "you can view details")) {
                    // In this case v and userImage are the same view, so the tag is the row's
                    // Route.
                    route = (Route) userImage.getTag();
                    ArrayList<Route> routes = new ArrayList<>();

                    // The tapped route goes at position 0
                    routes.add(0, route);

                    // Check if there is any next or previous route
                    if (RideUtils.nextRoute(route, ownerAdapter.items) != null) {
                        // At most one neighbour is added: the next route wins, and the previous
                        // one is used only when there is no next. The list therefore holds one or
                        // two routes, with the tapped route first.
                        routes.add(1, RideUtils.nextRoute(route, ownerAdapter.items));
                    } else if (RideUtils.previousRoute(route, ownerAdapter.items) != null) {
                        routes.add(1, RideUtils.previousRoute(route, ownerAdapter.items));
                    }

                    Navigator.openUserRoutes(ownerAdapter.activity, route.user, routes);

                    return;
                }
                return;
            default:
                return;
        }
    }

    private void openChat(Route route) {
        Bundle bundle = new Bundle();
        // The messages screen receives the route and its user under the keys "_route" and "_user".
        bundle.putParcelable("_route", route);
        bundle.putParcelable("_user", route.user);
        Navigator.openMessages(ownerAdapter.activity, bundle);
    }

}
