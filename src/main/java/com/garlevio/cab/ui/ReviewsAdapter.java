/*
 * Binds Review items to recycled list rows. Each row shows the reviewer's full name, the review
 * text, the photo and the star rating.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.garlevio.cab.R;
import com.garlevio.cab.adapter.BaseListAdapter;
import com.garlevio.cab.communication.response.Review;
import com.garlevio.cab.util.ImageLoader;

import java.util.List;

class ReviewsAdapter extends BaseListAdapter<Review> {

    public ReviewsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReviewViewHolder holder;

        // New rows are inflated and their views stored in a ReviewViewHolder tag; recycled rows
        // reuse that holder and skip findViewById.
        if (view == null) {
            holder = new ReviewViewHolder();
            view = inflater.inflate(R.layout.row_review, viewGroup, false);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.reviewView = (TextView) view.findViewById(R.id.reviews);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            holder.photoView = (RoundedImageView) view.findViewById(R.id.userImage);
            view.setTag(holder);
        } else {
            holder = (ReviewViewHolder) view.getTag();
        }

        Review review = getItem(i);
        // Joins first and last name with one space, e.g. "Ann" and "Lee" give "Ann Lee".
        holder.nameView.setText(String.format("%s %s", review.user.first_name, review.user.last_name));
        holder.reviewView.setText(review.review);
        // The dummy_user drawable shows while the photo loads.
        ImageLoader.loadWithPlaceholder(context, holder.photoView, review.user.photo, ResourcesCompat.getDrawable(context.getResources(), R.drawable.dummy_user, null));
        holder.ratingBar.setRating(review.rating);
        return view;
    }

    @Override
    public void updateItems(List<Review> items, boolean clearFirst) {
        if (clearFirst) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
