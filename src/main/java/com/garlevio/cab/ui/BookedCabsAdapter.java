/*
 * Turns DriverRequestAcceptedNotification items into booked-ride rows. Each row shows the cab
 * booking's fare, start time, route ends and distance, together with the driver's name, rating and
 * photo. getView inflates a row and its BookedCabViewHolder only when the list offers no recycled
 * view, then binds whatever the current item carries. The items live in BaseListAdapter, which
 * BookedCabsCallback fills through updateItems and BookedCabsSwipeListener trims through
 * removeItem.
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
import com.garlevio.cab.communication.response.CabBooking;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.communication.response.Drivers;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.StringUtils;

/**
 * List adapter for booked cabs. Rows are recycled through BookedCabViewHolder.
 */
class BookedCabsAdapter extends BaseListAdapter<DriverRequestAcceptedNotification> {
    /**
     * Used to inflate rows, look up format strings and load driver photos.
     */
    private Context context;

    public BookedCabsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View root, ViewGroup group) {
        DriverRequestAcceptedNotification currentItem = getItem(position);
        BookedCabViewHolder holder;
        // A null root means the list has no row to recycle, so a new row and holder are built.
        if (root == null) {
            // Passing the parent with attachToRoot false gives correct layout params and leaves
            // attaching the row to the ListView.
            root = LayoutInflater.from(context).inflate(R.layout.booked_rides_listview_item, group, false);
            holder = new BookedCabViewHolder();
            holder.departTime = (TextView) root.findViewById(R.id.departTime);
            holder.source = (TextView) root.findViewById(R.id.source);
            holder.destination = (TextView) root.findViewById(R.id.destination);
            holder.name = (TextView) root.findViewById(R.id.name);
            holder.prize = (TextView) root.findViewById(R.id.prize);
            holder.seats = (TextView) root.findViewById(R.id.seats);
            holder.image = (ImageView) root.findViewById(R.id.image);
            holder.ratingBar = (RatingBar) root.findViewById(R.id.ratingBar);
            holder.recurring = (TextView) root.findViewById(R.id.recurring);
            root.setTag(holder);
        } else {
            // A recycled row keeps its holder in the view tag, set when the row was first
            // inflated.
            holder = (BookedCabViewHolder) root.getTag();
        }

        // A null item, or one without cab_booked, is returned without rebinding the row's views.
        if (null != currentItem && null != currentItem.cab_booked) {
            CabBooking cabBooking = currentItem.cab_booked;
            // driver_info is read without a null check, so every booking shown here must carry
            // driver info.
            Drivers drivers = currentItem.driver_info;
            // The label strings are format patterns that the fare, depart time and distance fill
            // in.
            holder.prize.setText(String.format(context.getString(R.string.rupees_label), cabBooking.cab_fare));
            // label_depart is a pattern that receives the booking's start time after
            // formatOrdinalDateLocal has formatted it.
            holder.departTime.setText(String.format(context.getString(R.string.label_depart), DateFormatHelper.formatOrdinalDateLocal(cabBooking.start_time)));
            holder.source.setText(cabBooking.route_source);
            // The seats view receives the booking's distance, filled into distance_label.
            holder.seats.setText(String.format(context.getString(R.string.distance_label), cabBooking.distance));
            holder.destination.setText(cabBooking.route_destination);
            // joinName combines the driver's first and last name into one display string.
            holder.name.setText(StringUtils.joinName(drivers.first_name, drivers.last_name));
            // The RatingBar is set from the float that the driver object's getRating returns.
            holder.ratingBar.setRating(drivers.getRating());
            // The placeholder drawable shows until the driver photo loads.
            com.garlevio.cab.util.ImageLoader.loadWithPlaceholder(context, holder.image, drivers.photo,
                    ResourcesCompat.getDrawable(context.getResources(), R.drawable.fake_user, null));
        }
        return root;
    }
}
