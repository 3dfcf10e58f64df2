/*
 * Binds the profile row for one Route. Source and destination are shortened with
 * StringUtils.firstPart, the vehicle photo uses the car drawable as its placeholder, and the fare
 * and seat count are formatted into string resources.
 */
package com.garlevio.cab.adapters.profile;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.StringUtils;

public class RouteRowBinder extends BaseRowBinder<ProfileRow> {

    private Route route;

    public RouteRowBinder(Activity activity, Route route) {
        super(activity, ProfileRow.ROW_PROFILE_ROUTE);
        this.route = route;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.row_profile_match_ride;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View itemView) {
        return new RouteViewHolder(this, itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindRoute((RouteViewHolder) holder, position);
    }

    private void bindRoute(RouteViewHolder holder, int position) {

        final Route route = this.route;

        holder.sourceView.setText(StringUtils.firstPart(route.route_source));
        holder.destinationView.setText(StringUtils.firstPart(route.route_destination));
        // route.vehicle is read without a null check, so a route must carry a vehicle.
        ImageLoader.loadWithPlaceholder(Garlevio.getAppContext(), holder.rideImageView, route.vehicle.photo, ResourcesCompat.getDrawable(Garlevio.getAppResources(), R.drawable.car, null));
        // The int cast drops any fractional part before formatting, so a fare of 149.9 shows as
        // 149.
        holder.prizeView.setText(String.format(Garlevio.getAppString(R.string.label_rs), (int) route.route_fare));
        // no_of_seats is passed straight into the ride_label format.
        holder.seatsView.setText(String.format( Garlevio.getAppString(R.string.ride_label), route.no_of_seats));
    }
}
