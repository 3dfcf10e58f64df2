/*
 * Holds the views of one cab-history row and opens the driver rating screen when the row's review
 * link is tapped. The constructor looks up every child view once and registers the holder itself
 * as the link's click listener. onClick then gets the booking from the tapped view's tag, so
 * whoever binds the row must tag the link with a CabHistory before it can be clicked.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.CabHistory;
import com.garlevio.cab.util.Navigator;

public class CabHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected TextView sourceView;
    protected TextView reviewUserView;
    protected TextView nameView;
    protected TextView destinationView;
    protected TextView dateView;
    protected RoundedImageView userImageView;
    protected RatingBar ratingBarView;
    protected TextView indicatorView;

    public CabHistoryViewHolder(View itemView) {
        super(itemView);

        sourceView = (TextView) itemView.findViewById(R.id.source);
        reviewUserView = (TextView) itemView.findViewById(R.id.reviewUser);
        // Only the review link gets a listener here; the other views are looked up for display
        // only.
        reviewUserView.setOnClickListener(this);
        nameView = (TextView) itemView.findViewById(R.id.name);
        destinationView = (TextView) itemView.findViewById(R.id.destination);
        dateView = (TextView) itemView.findViewById(R.id.date);

        indicatorView = (TextView) itemView.findViewById(R.id.indicator);
        userImageView = (RoundedImageView) itemView.findViewById(R.id.userImage);
        ratingBarView = (RatingBar) itemView.findViewById(R.id.ratingBar);

    }

    @Override
    public void onClick(View view) {
        CabHistory cabRoute = (CabHistory) view.getTag();
        // The rating screen opens only for a booking that is not yet rated, and it receives the
        // whole CabHistory under "_route".
        if (!cabRoute.cab_booked.rated) {
            Bundle args = new Bundle();
            args.putParcelable("_route", cabRoute);
            Navigator.openRateDriver(view.getContext(), args);
        }
    }
}
