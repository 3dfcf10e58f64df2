/*
 * List adapter for search suggestions, backed by a prediction list that SearchFilter replaces on
 * each publish. A row shows either a place description split into name and location, or an event's
 * name and location. Rows are recycled through PlaceViewHolder tags, and the list view and
 * drop-down view are built the same way.
 */
package com.garlevio.cab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.garlevio.cab.communication.response.GooglePlaces.Prediction;
import com.garlevio.cab.communication.response.GarlevioEvent;
import com.garlevio.cab.util.DashLog;

import java.util.List;

class SearchSuggestionAdapter extends BaseAdapter implements Filterable {
	public final Context context;
	public List<Prediction> predictions;
	public Filter filter;
	/**
	 * Read by SearchFilter to decide whether event matches are added to the place results.
	 */
	boolean searchWithEvent;

	@Override
	public Object getItem(int position) {
		return getPrediction(position);
	}

	public SearchSuggestionAdapter(final Context context, boolean searchWithEvent) {
		this.context = context;
		this.searchWithEvent =searchWithEvent;
		DashLog.debug("searchWithEvent 2", searchWithEvent + "");
	}

	@Override
	public int getCount() {
		// predictions is null before the first published results and after an empty query, and
		// this counts null as zero rows.
		return predictions == null ? 0 : predictions.size();
	}

	public Prediction getPrediction(final int position) {
		return predictions.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// The closed view and the drop-down rows share one layout and binding.
		return getDropDownView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(final int position, final View convertView,
			final ViewGroup parent) {
		final PlaceViewHolder views;

		final View view;
		
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item,
					parent, false);
			views = new PlaceViewHolder(view);
		} else {
			view = convertView;
			// A recycled row already carries the holder that PlaceViewHolder's constructor stored
			// as its tag.
			views = (PlaceViewHolder) view.getTag();
		}

		final Prediction prediction = getPrediction(position);

		final GarlevioEvent event = prediction.event;
		if (event == null) {
			String place = prediction.description;

			String name = place;
			String location = null;

			// Split the description at the first comma into name and location
			final int firstComma = place.indexOf(",");
			// Splits only when the comma is neither the first nor the last character. "Central
			// Station, Main Street" gives the name "Central Station" and the location " Main
			// Street", leading space kept. "Station," keeps the whole text as the name and no
			// location.
			if (firstComma > 0 && firstComma < place.length() - 1) {
				name = place.substring(0, firstComma);

				location = place.substring(firstComma + 1, place.length());
			}

			// Update the TextViews
			views.nameView.setText(name);
			// A null location shows as empty text, clearing anything left from a recycled row.
			views.locationView.setText(location);
		} else {
			views.nameView.setText(event.event_name);
			views.locationView.setText(event.event_location);
		}

		return view;
	}

	@Override
	public Filter getFilter() {
		// Created on first request and then reused, so all filtering for this adapter goes through
		// one SearchFilter.
		if (filter == null) {
			filter = new SearchFilter(this);
		}
		return filter;
	}

}
