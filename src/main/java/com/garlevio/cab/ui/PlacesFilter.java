/*
 * Supplies place predictions to PlacesAdapter by calling the places autocomplete API with the
 * typed text. Filter runs performFiltering on a worker thread, so the request is made
 * synchronously there. publishResults then hands the list to the adapter on the UI thread.
 */
package com.garlevio.cab.ui;

import android.text.TextUtils;
import android.widget.Filter;

import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.response.GooglePlaces;
import com.garlevio.cab.communication.response.GooglePlaces.Prediction;
import com.garlevio.cab.util.DashLog;

import java.util.List;

import retrofit.RetrofitError;

class PlacesFilter extends Filter {

    final PlacesAdapter adapter;

    PlacesFilter(PlacesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results;
        // Empty or null text gives an empty result and makes no request.
        if (TextUtils.isEmpty(constraint)) {
            results = new FilterResults();
        } else {
            GooglePlaces searchResult;
            try {
                searchResult = Api.G_PLACE_SERVICES.autocomplete("YOUR_GOOGLE_PLACES_API_KEY",
                        constraint.toString());
            } catch (RetrofitError retrofitError) {
                // A failed request is logged and gives an empty result instead of propagating.
                DashLog.errorWithException("Exception", "Fetch Location detail", retrofitError);
                return new FilterResults();
            }

            results = new FilterResults();
            results.values = searchResult.predictions;
            results.count = searchResult.predictions.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // An empty result leaves values null, so predictions becomes null and getCount returns 0;
        // invalidating tells the view there is nothing to show.
        adapter.predictions = (List<Prediction>) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // The full description, not the split name, is what goes into the input when a suggestion
        // is picked.
        return ((Prediction) resultValue).description;
    }
}
