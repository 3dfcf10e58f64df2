/*
 * Binds BookedRoute items to booked-ride rows. Each row shows the route fare scaled by the booked
 * seats, the start time and both ends, the route user's name, rating and photo, and a recurring
 * badge. It reuses the booked_rides_listview_item layout with the view-holder pattern, so each row
 * costs one inflation and one set of lookups. The route's user must be present and must carry a
 * rating string that Float.parseFloat accepts, or binding throws.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlevio.cab.R;
import com.garlevio.cab.adapter.BaseListAdapter;
import com.garlevio.cab.communication.response.BookedRoute;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.StringUtils;

/**
 * List adapter for booked rides. Each row caches its child views in a holder stored in the row's
 * tag.
 */
class BookedRoutesAdapter extends BaseListAdapter<BookedRoute> implements View.OnClickListener {

    /**
     * Used to inflate rows, look up format strings and load user photos.
     */
    private Context context;

    public void onClick(View v) {
        int id = v.getId();
    }

    public BookedRoutesAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BookedRouteViewHolder viewHolder;
        // Fetched before the row is prepared, and may be null; the check below handles that.
        BookedRoute item = getItem(position);
        // New rows are inflated and looked up once. Recycled rows reuse the holder from their tag.
        if (convertView == null) {
            // The parent is passed with attachToRoot false, so the row gets layout params suited
            // to the list without being attached yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.booked_rides_listview_item, parent, false);
            viewHolder = new BookedRouteViewHolder();
            viewHolder.departTimeText = (TextView) convertView.findViewById(R.id.departTime);
            viewHolder.sourceText = (TextView) convertView.findViewById(R.id.source);
            viewHolder.destinationText = (TextView) convertView.findViewById(R.id.destination);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.prizeText = (TextView) convertView.findViewById(R.id.prize);
            viewHolder.seatsText = (TextView) convertView.findViewById(R.id.seats);
            viewHolder.userImage = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.recurringText = (TextView) convertView.findViewById(R.id.recurring);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookedRouteViewHolder) convertView.getTag();
        }
        // If the item or its route is null, nothing is rebound, so a recycled row keeps its
        // previous content.
        if (!(item == null || item.route == null)) {
            Route route = item.route;
            // Price is fare times booked seats, for example 150.0 × 2 = 300.0, formatted with
            // rupees_label.
            viewHolder.prizeText.setText(String.format(context.getString(R.string.rupees_label), item.route.route_fare * item.no_of_booked_seats));
            // label_depart is a pattern that receives the route's start time after
            // formatOrdinalDateLocal has formatted it.
            viewHolder.departTimeText.setText(String.format(context.getString(R.string.label_depart), DateFormatHelper.formatOrdinalDateLocal(route.start_time)));
            viewHolder.sourceText.setText(route.route_source);
            // Picks the plural string for more than one seat and the singular otherwise. Both
            // receive the count.
            String message = item.no_of_booked_seats > 1 ? context.getString(R.string.no_of_seats) : context.getString(R.string.no_of_seat);
            viewHolder.seatsText.setText(String.format(message, item.no_of_booked_seats));
            viewHolder.destinationText.setText(route.route_destination);
            // route.user is read without a null check, so every route bound here must carry a
            // user.
            viewHolder.nameText.setText(StringUtils.joinName(route.user.first_name, route.user.last_name));
            // The rating text is parsed on every bind; for example, "4.5" sets the bar to 4.5.
            viewHolder.ratingBar.setRating(Float.parseFloat(route.user.rating));
            // GONE rather than INVISIBLE, so a non-recurring row leaves no gap. Setting it on
            // every bind also resets recycled rows.
            viewHolder.recurringText.setVisibility(route.recurring ? View.VISIBLE : View.GONE);
            // fake_user is passed as the placeholder drawable.
            ImageLoader.loadWithPlaceholder(context, viewHolder.userImage, route.user.photo, ResourcesCompat.getDrawable(context.getResources(), R.drawable.fake_user, null));
        }
        return convertView;
    }


}
