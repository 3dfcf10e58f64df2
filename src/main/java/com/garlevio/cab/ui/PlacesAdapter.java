/*
 * Backs an autocomplete drop-down with place predictions. PlacesFilter fetches the predictions and
 * assigns the list, after which getCount and getDropDownView read it. Each row splits a
 * prediction's description at its first comma into a name line and a location line, and rows are
 * recycled through PlaceViewHolder tags.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.GooglePlaces.Prediction;

import java.util.List;

class PlacesAdapter extends BaseAdapter implements Filterable {

    public final Context context;
    /**
     * Null until the first filter result, and again after an empty one; getCount treats null as
     * empty.
     */
    public List<Prediction> predictions;
    public Filter filter;


    @Override
    public Object getItem(int position) {
        return getPrediction(position);
    }

    public PlacesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return predictions == null ? 0 : predictions.size();
    }

    public Prediction getPrediction(int position) {
        return predictions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The main view and the drop-down view share one layout and one binding.
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        PlaceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item, parent, false);
            holder = new PlaceViewHolder(convertView);
        } else {
            // Rows created here always carry a PlaceViewHolder tag, so the cast holds for any row
            // this adapter recycles.
            holder = (PlaceViewHolder) convertView.getTag();
        }
        Prediction prediction = getPrediction(position);
        String name = prediction.description;
        String location = null;
        // Example: "Mall Road, Lahore" has its comma at 9, giving the name "Mall Road" and the
        // location " Lahore" with its leading space. With no comma, a leading comma or only a
        // trailing comma, the text stays whole and the location is null.
        int index = name.indexOf(",");
        // Split "name, rest of address" into the title and the location line
        if (index > 0 && index < name.length() - 1) {
            location = name.substring(index + 1, name.length());
            name = name.substring(0, index);
        }
        holder.nameView.setText(name);
        holder.locationView.setText(location);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused after that.
        if (filter == null) {
            filter = new PlacesFilter(this);
        }
        return filter;
    }
}
