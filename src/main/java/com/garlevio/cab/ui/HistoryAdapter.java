/*
 * Binds ride history entries into row_history rows for a ListView, seen from the signed-in user's
 * side. Each row shows the other party's name and photo, the first part of the source and
 * destination, the route's creation date, a letter marking whether the user booked the ride and
 * the latest review's rating. Rides the user booked that have no review yet also get a rate link.
 * Rows are reused through a HistoryRowHolder kept in the view tag, and the rate link sends clicks
 * to RateClickListener.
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
import com.garlevio.cab.communication.response.History;
import com.garlevio.cab.communication.response.Review;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.StringUtils;

class HistoryAdapter extends BaseListAdapter<History> {

    private User currentUser;
    private View.OnClickListener clickListener = new RateClickListener(this);

    public HistoryAdapter(Context context) {
        super(context);
        // Read once, so a change of signed-in user after construction is not reflected.
        currentUser = AppPreferences.getCurrentUser();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryRowHolder rowHolder;

        // A new row looks its views up once and keeps them in a HistoryRowHolder; a recycled row
        // takes the holder back from its tag.
        if (convertView == null) {
            rowHolder = new HistoryRowHolder();
            convertView = inflater.inflate(R.layout.row_history, parent, false);

            rowHolder.sourceView = (TextView) convertView.findViewById(R.id.source);
            rowHolder.reviewUserView = (TextView) convertView.findViewById(R.id.reviewUser);
            rowHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            rowHolder.destinationView = (TextView) convertView.findViewById(R.id.destination);
            rowHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            rowHolder.indicatorView = (TextView) convertView.findViewById(R.id.indicator);
            rowHolder.userImageView = (RoundedImageView) convertView.findViewById(R.id.userImage);
            rowHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);

            convertView.setTag(rowHolder);
        } else {
            rowHolder = (HistoryRowHolder) convertView.getTag();
        }

        History item = getItem(position);

        if (currentUser.id == item.booked_user.id) {
            rowHolder.indicatorView.setText("P");
        } else {
            rowHolder.indicatorView.setText("D");
        }



        // When the user booked the ride, the counterpart is the route's user; otherwise it is the
        // booker.
        User userInfo;
        if( currentUser.id == item.booked_user.id) {
            userInfo = item.route.user;
        }
        else {
            userInfo = item.booked_user;
        }

        rowHolder.nameView.setText(StringUtils.nullToEmpty(userInfo.first_name));

        // A null reviews list hides the link, and so does a non-empty one. Both branches set
        // visibility, so a recycled row never keeps a link from an earlier item.
        if (currentUser.id == item.booked_user.id && item.reviews != null && item.reviews.size() == 0) {
            rowHolder.reviewUserView.setVisibility(View.VISIBLE);
            // RateClickListener reads this Route back from the tag.
            rowHolder.reviewUserView.setTag(item.route);
            rowHolder.reviewUserView.setOnClickListener(clickListener);
            rowHolder.reviewUserView.setText(context.getString(R.string.rate_x, StringUtils.nullToEmpty(userInfo.first_name)));
        } else {
            rowHolder.reviewUserView.setVisibility(View.GONE);
        }



        if (item.reviews != null && item.reviews != null && item.reviews.size() > 0) {
            // The last review wins: with ratings 3 then 5 the bar shows 5, and with no reviews it
            // is reset to 0.
            Review review = item.reviews.get(item.reviews.size() - 1);
            rowHolder.ratingBar.setRating(review.rating);
        } else {
            rowHolder.ratingBar.setRating(0);
        }

        ImageLoader.loadWithPlaceholder(context, rowHolder.userImageView, userInfo.photo,
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.dummy_user, null));

        rowHolder.sourceView.setText(StringUtils.firstPart(item.route.route_source));
        rowHolder.destinationView.setText(StringUtils.firstPart(item.route.route_destination));
        rowHolder.dateView.setText(DateFormatHelper.formatMonthDay(item.route.created_at));


        return convertView;
    }
}
