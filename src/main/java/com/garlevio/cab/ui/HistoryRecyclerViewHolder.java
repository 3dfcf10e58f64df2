/*
 * Holds the views of one ride-history row and opens the ratings screen from the row's review link.
 * The constructor finds each child view once. onClick reads the History item from the link's tag
 * and checks it against the stored current user and the item's reviews. It then passes the item's
 * route to the ratings screen in a bundle under "_route".
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.History;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.Navigator;

/**
 * Each holder listens for clicks on its own rate link. The bound item reaches it through the
 * view's tag.
 */
public class HistoryRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected TextView sourceView;
    protected TextView reviewUserView;
    protected TextView nameView;
    protected TextView destinationView;
    protected TextView dateView;
    protected TextView indicatorView;
    protected RoundedImageView userImageView;
    protected RatingBar ratingBar;

    public HistoryRecyclerViewHolder(View itemView) {
        super(itemView);

        sourceView = (TextView) itemView.findViewById(R.id.source);
        reviewUserView = (TextView) itemView.findViewById(R.id.reviewUser);
        // Set once per holder. The item arrives later through the tag set in bindHistoryHolder.
        reviewUserView.setOnClickListener(this);
        nameView = (TextView) itemView.findViewById(R.id.name);
        destinationView = (TextView) itemView.findViewById(R.id.destination);
        dateView = (TextView) itemView.findViewById(R.id.date);
        indicatorView = (TextView) itemView.findViewById(R.id.indicator);
        userImageView = (RoundedImageView) itemView.findViewById(R.id.userImage);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
    }

    @Override
    public void onClick(View v) {
        // A hidden link cannot be clicked, so the tag here is the one set when the link was made
        // visible.
        History item = (History) v.getTag();
        // The user is read on each click rather than at bind time, so the check uses whichever
        // user is stored at that moment.
        User currentUser = AppPreferences.getCurrentUser();
        // Checks again against a freshly read current user. Ratings open only for the user's own
        // unreviewed bookings.
        if (currentUser.id == item.booked_user.id && item.reviews != null && item.reviews.size() == 0) {
            Bundle bundle = new Bundle();
            // Only the route is passed, not the whole History item.
            bundle.putParcelable("_route", item.route);
            Navigator.openRatings(v.getContext(), bundle);
        }

    }
}
