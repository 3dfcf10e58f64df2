/*
 * Binds CabHistory items held by BaseRecyclerAdapter to row_history rows showing the booking date,
 * route ends, the driver's first name, rating and photo. onCreateViewHolder and onBindViewHolder
 * only delegate to createRowHolder and bindRow. bindRow casts to CabHistoryViewHolder, so every
 * holder passed to it must come from createRowHolder. A rate button shows only for bookings not
 * yet rated.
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
import com.garlevio.cab.communication.response.CabHistory;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.StringUtils;

class CabHistoryAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((CabHistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    public CabHistoryAdapter(Context context) {
        super(context);
    }

    public CabHistoryViewHolder createRowHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, parent, false);
        return new CabHistoryViewHolder(view);
    }

    public void bindRow(CabHistoryViewHolder viewHolder, int position) {
        // getItem returns an Object, so each item must be a CabHistory whose cab_booked and
        // driver_info are non-null, or the cast or the field reads below throw.
        CabHistory historyItem = (CabHistory) getItem(position);
        viewHolder.dateView.setText(DateFormatHelper.formatMonthDay(historyItem.cab_booked.start_time));

        viewHolder.sourceView.setText(historyItem.cab_booked.route_source);
        viewHolder.destinationView.setText(historyItem.cab_booked.route_destination);
        viewHolder.nameView.setText(historyItem.driver_info.first_name);
        viewHolder.indicatorView.setText("D");
        // Holders are recycled, so both branches set visibility explicitly; the visible branch
        // stores the item as the button's tag and sets no listener here.
        if (!historyItem.cab_booked.rated) {
            viewHolder.reviewUserView.setVisibility(View.VISIBLE);
            viewHolder.reviewUserView.setTag(historyItem);
            // nullToEmpty keeps a missing first name from being formatted as the text "null".
            viewHolder.reviewUserView.setText(context.getString(R.string.rate_x, StringUtils.nullToEmpty(historyItem.driver_info.first_name)));
        } else {
            viewHolder.reviewUserView.setVisibility(View.GONE);
            viewHolder.reviewUserView.setOnClickListener(null);
        }
        // The rating is a string; for example "4.5" gives 4.5 stars, and a missing one 0.
        viewHolder.ratingBarView.setRating(historyItem.driver_info.getRating());
        // The dummy_user drawable is passed as the placeholder image for the driver's photo.
        ImageLoader.loadWithPlaceholder(context, viewHolder.userImageView, historyItem.driver_info.photo,
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.dummy_user, null));
    }
}
