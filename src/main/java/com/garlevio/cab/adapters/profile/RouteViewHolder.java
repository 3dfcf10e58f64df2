/*
 * Caches the route row's source, destination, fare, seat and image views by id when the holder is
 * made, and keeps the RouteRowBinder that created it.
 */
package com.garlevio.cab.adapters.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.cab.R;

class RouteViewHolder extends RecyclerView.ViewHolder {

    final RouteRowBinder binder;

    public TextView sourceView;
    public TextView destinationView;
    public TextView prizeView;
    public TextView seatsView;
    public ImageView rideImageView;

    public RouteViewHolder(RouteRowBinder binder, View itemView) {
        super(itemView);
        this.binder = binder;
        sourceView = (TextView) itemView.findViewById(R.id.source);
        destinationView = (TextView) itemView.findViewById(R.id.destination);
        prizeView = (TextView) itemView.findViewById(R.id.prize);
        // The seat count is shown in the view with id totalSavarees.
        seatsView = (TextView) itemView.findViewById(R.id.totalSavarees);
        rideImageView = (ImageView) itemView.findViewById(R.id.ride_image);
    }
}
