/*
 * Caches the review row's views by id and listens for clicks on the view-all link. A click opens
 * the reviews screen through Navigator with the binder's activity and user.
 */
package com.garlevio.cab.adapters.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.garlevio.cab.R;
import com.garlevio.cab.util.Navigator;

class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    final ReviewRowBinder binder;

    public TextView nameView;
    public RoundedImageView userImageView;
    public TextView reviewView;
    public RatingBar ratingBar;
    public TextView viewAllView;
    public LinearLayout reviewContainer;
    public TextView emptyView;

    public ReviewViewHolder(ReviewRowBinder binder, View itemView) {
        super(itemView);
        this.binder = binder;
        nameView = (TextView) itemView.findViewById(R.id.name);
        userImageView = (RoundedImageView) itemView.findViewById(R.id.userImage);
        reviewView = (TextView) itemView.findViewById(R.id.review);
        ratingBar = (RatingBar) itemView.findViewById(R.id.reviewRatingBar);
        viewAllView = (TextView) itemView.findViewById(R.id.view_all_reviews);
        // The holder is its own listener, so onClick receives the clicked view and must tell views
        // apart by id.
        viewAllView.setOnClickListener(this);

        reviewContainer = (LinearLayout)itemView.findViewById(R.id.reviewContainer);
        emptyView = (TextView) itemView.findViewById(R.id.emptyReview);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_all_reviews:
                // binder.user is read at click time, so it reflects whatever User the binder holds
                // at that moment.
                Navigator.openReviews(binder.getActivity(), binder.user);
                break;
            // Clicks on any other view are ignored; only the view-all link has this listener.
            default:
                break;
        }
    }
}
