/*
 * Binds GarlevioEvent items to the rows of a past-events list. getView inflates a row only when no
 * recycled view is passed in, finds its child views once, and keeps them in a PastEventViewHolder
 * stored as the row's tag. A reused row gets the holder back from that tag. Each call then fills
 * in the date, name and photo, and builds three statistic labels as small HTML snippets.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.garlevio.cab.R;
import com.garlevio.cab.adapter.BaseListAdapter;
import com.garlevio.cab.communication.response.GarlevioEvent;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.ImageLoader;

class PastEventsAdapter extends BaseListAdapter<GarlevioEvent> {

	public PastEventsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PastEventViewHolder viewHolder;
		// A null convertView means there is no recycled row to reuse; otherwise the row and its
		// tag come from an earlier call of this method.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_past_event, parent, false);
			viewHolder = new PastEventViewHolder();
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.eventName = (TextView) convertView
					.findViewById(R.id.eventName);
			viewHolder.shared = (TextView) convertView
					.findViewById(R.id.shared);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			viewHolder.co2Saved = (TextView) convertView
					.findViewById(R.id.corbandiOxcide);
            viewHolder.userImage = (RoundedImageView) convertView
                    .findViewById(R.id.userImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PastEventViewHolder) convertView.getTag();
		}

		GarlevioEvent event = getItem(position);
		if (event != null) {
			viewHolder.time.setText(DateFormatHelper.formatOrdinalDateKarachi(event.event_date));
			viewHolder.eventName.setText(event.event_name);
            ImageLoader.load(context, viewHolder.userImage, event.photo);
		}

        // Each statistic renders as its number, a line break, then a bold label; for 12 grams the
        // text reads 12 above a bold "Co2 saved" with the 2 set small and subscripted.
        viewHolder.co2Saved.setText(Html.fromHtml(event.grams_of_co2_saved + "<br/><b>Co<sub><small>2</small></sub> saved</b>"));
        viewHolder.distance.setText(Html.fromHtml(event.kilometers_covered + "<br/><b>Kms</b>"));
        viewHolder.shared.setText(Html.fromHtml(event.no_of_ride_shares + "<br/><b>booked</b>"));

		return convertView;
	}
}
