/*
 * Binds ride history entries into row_history rows for a RecyclerView, from the signed-in user's
 * point of view. Each row shows the counterpart's name and photo, a letter for whether the user
 * booked the ride, the latest rating, the source, the destination and the date.
 * createHistoryHolder builds the holder once per row, and bindHistoryHolder fills it;
 * onBindViewHolder calls bindHistoryHolder each time a row is shown or reused.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.cab.R;
import com.garlevio.cab.adapter.BaseRecyclerAdapter;
import com.garlevio.cab.communication.response.History;
import com.garlevio.cab.communication.response.Review;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.StringUtils;

/**
 * Same binding rules as HistoryAdapter, for RecyclerView. Click handling lives in
 * HistoryRecyclerViewHolder.
 */
class HistoryRecyclerAdapter extends BaseRecyclerAdapter {

    private User currentUser;

    public HistoryRecyclerAdapter(Context context) {
        super(context);
        // Read once at construction; every bind compares against this user's id.
        currentUser = AppPreferences.getCurrentUser();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHistoryHolder((HistoryRecyclerViewHolder)holder, position);
    }

    public HistoryRecyclerViewHolder createHistoryHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, parent, false);
        HistoryRecyclerViewHolder vh = new HistoryRecyclerViewHolder(v);
        return vh;
    }

    public void bindHistoryHolder(HistoryRecyclerViewHolder holder, int position) {
        // The base adapter returns a plain object, which is cast here to History.
        History item = (History) getItem(position);

        if (currentUser.id == item.booked_user.id) {
            holder.indicatorView.setText("P");
        } else {
            holder.indicatorView.setText("D");
        }

        User userInfo;
        // The counterpart is the route's user when the signed-in user is the booker, and the
        // booker otherwise.
        if( currentUser.id == item.booked_user.id) {
            userInfo = item.route.user;
        }
        else {
            userInfo = item.booked_user;
        }

        holder.nameView.setText(StringUtils.nullToEmpty(userInfo.first_name));

        // The rate link shows only for the booker with a non-null, empty reviews list. Both
        // branches set visibility, so reused holders do not carry a stale link.
        if (currentUser.id == item.booked_user.id && item.reviews != null && item.reviews.size() == 0) {
            holder.reviewUserView.setVisibility(View.VISIBLE);
            // Stores the whole History, not only the route. HistoryRecyclerViewHolder.onClick
            // reads it back and checks the rate conditions again.
            holder.reviewUserView.setTag(item);
            holder.reviewUserView.setText(context.getString(R.string.rate_x, StringUtils.nullToEmpty(userInfo.first_name)));
        } else {
            holder.reviewUserView.setVisibility(View.GONE);
        }

        if (item.reviews != null && item.reviews != null && item.reviews.size() > 0) {
            // The last entry is taken as the newest, so ratings 4 then 2 show 2. No reviews resets
            // the bar to 0, which matters when a holder is reused.
            Review review = item.reviews.get(item.reviews.size() - 1);
            holder.ratingBar.setRating(review.rating);
        } else {
            holder.ratingBar.setRating(0);
        }

        ImageLoader.loadWithPlaceholder(context, holder.userImageView, userInfo.photo,
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.dummy_user, null));

        holder.sourceView.setText(StringUtils.firstPart(item.route.route_source));
        holder.destinationView.setText(StringUtils.firstPart(item.route.route_destination));
        holder.dateView.setText(DateFormatHelper.formatMonthDay(item.route.created_at));
    }


}
