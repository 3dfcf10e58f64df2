/*
 * Autocomplete filter for SearchSuggestionAdapter. performFiltering runs on the Filter's worker
 * thread: it asks Google Places to autocomplete the typed text and, when the adapter's
 * searchWithEvent is set, adds matching events from the app's API. publishResults then hands the
 * list to the adapter on the UI thread.
 */
package com.garlevio.cab;

import android.text.TextUtils;
import android.widget.Filter;

import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.GooglePlacesApi;
import com.garlevio.cab.communication.response.GooglePlaces;
import com.garlevio.cab.communication.response.GooglePlaces.Prediction;
import com.garlevio.cab.communication.response.GarlevioEvent;
import com.garlevio.cab.communication.response.GarlevioEvents;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.DateFormatHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

class SearchFilter extends Filter {
	final SearchSuggestionAdapter adapter;

	SearchFilter(SearchSuggestionAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(final CharSequence constraint) {
		final FilterResults results;
		// No query, so there can't be any results
		if (TextUtils.isEmpty(constraint)) {
			results = new FilterResults();
			
		} else {
			final GooglePlaces response;
			
			
			try {
				response = GooglePlacesApi.SERVICE.autocomplete(
						"YOUR_GOOGLE_PLACES_API_KEY", constraint.toString());
			} catch (final RetrofitError e) {
				DashLog.errorWithException("Exception", "Fetch Location detail", e);
				results = new FilterResults();
				DashLog.debug("FilterResults searchWithEvent ", adapter.searchWithEvent+ "");
				if(adapter.searchWithEvent){
					List<Prediction> events = fetchEvents(constraint);
					results.values = events;
					results.count = events.size();
				}
				
				return results;
			}
			results = new FilterResults();
			DashLog.debug("FilterResults searchWithEvent", adapter.searchWithEvent+ "");
			if(adapter.searchWithEvent){
				List<Prediction> events = fetchEvents(constraint);
				// Events are appended after the Places predictions, so place suggestions come
				// first in the list.
				response.predictions.addAll(events);
			}
			results.values = response.predictions;
			results.count = response.predictions.size();
		}

		return results;
	}

	/**
	 * Requests events for the current date from DateFormatHelper and keeps those whose description
	 * contains the query, ignoring case. For example, the query "Jazz" keeps an event described
	 * "Open jazz night". Any exception is logged, and the matches collected so far are returned.
	 */
	private List<Prediction> fetchEvents(final CharSequence constraint) {
		List<Prediction> predictions = new ArrayList<>();

		try {
			GarlevioEvents events = Api.SERVICE.getEvents(
					DateFormatHelper.getCurrentDate(), constraint.toString());
			for (GarlevioEvent e : events.results) {
				Prediction p = new GooglePlaces.Prediction();
				// The description is set on the event before it is read for matching below.
				e.setDescription(e);
				String query = constraint.toString().toLowerCase();
				String desc = e.getDescription().toLowerCase();
				if (desc.contains(query)) {
					// The prediction carries only the event. The adapter shows the event's name
					// and location for such rows instead of a split description.
					p.event = e;
					predictions.add(p);
				}

			}
			DashLog.debug(">>Events>>", "" + events.results.size());
		} catch (Exception e) {
			DashLog.errorWithException("Exception", "Fetch Garlevio Events", e);
		}
		return predictions;
	}

	@Override
	protected void publishResults(final CharSequence constraint,
			final FilterResults results) {

		// For an empty query, values is null and count is 0, so the adapter's predictions become
		// null and getCount reports 0 after invalidation.
		adapter.predictions = (List<Prediction>) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public CharSequence convertResultToString(final Object resultValue) {
		return ((Prediction) resultValue).description;
	}
}
