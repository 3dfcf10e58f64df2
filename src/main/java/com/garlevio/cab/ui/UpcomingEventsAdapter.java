/*
 * Binds GarlevioEvent items into list rows showing date, name, image and a rides label. Row views
 * are reused by keeping an EventViewHolder in each row's tag. The items and the context come from
 * BaseListAdapter; UpcomingEventsCallback fills and replaces the items.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.adapter.BaseListAdapter;
import com.garlevio.cab.communication.response.GarlevioEvent;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.ImageLoader;

class UpcomingEventsAdapter extends BaseListAdapter<GarlevioEvent> {

    public UpcomingEventsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventViewHolder viewHolder;

        // Views are looked up only for a newly inflated row; a recycled convertView already
        // carries its holder in the tag, which spares findViewById on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_upcomig_event, parent, false);
            viewHolder = new EventViewHolder();
            viewHolder.time = ((TextView) convertView.findViewById(R.id.time));
            viewHolder.eventName = ((TextView) convertView.findViewById(R.id.eventName));
            viewHolder.viewRides = ((TextView) convertView.findViewById(R.id.view_rides));
            viewHolder.eventImage = ((ImageView) convertView.findViewById(R.id.eventImage));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EventViewHolder) convertView.getTag();
        }


        final GarlevioEvent event = getItem(position);
        // For a null item the row is returned unchanged, so a recycled row keeps its previous
        // contents.
        if (event != null) {
            viewHolder.time.setText(DateFormatHelper.formatOrdinalDateKarachi(event.event_date));
            viewHolder.eventName.setText(event.event_name);

            final boolean isFull = "withOutRideShare".equals("full");
            viewHolder.viewRides.setText(isFull ? Garlevio.getAppString(R.string.view_rides) : Garlevio.getAppString(R.string.book_cab));
            // The image is loaded into the row's own ImageView, which is the one held in the
            // holder.
            ImageLoader.load(context, viewHolder.eventImage, event.photo);
        }
        return convertView;
    }
}
