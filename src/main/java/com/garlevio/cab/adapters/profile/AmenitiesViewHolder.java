/*
 * Looks up the five amenity views of the row by id once when the holder is created, so each bind
 * only restyles them.
 */
package com.garlevio.cab.adapters.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlevio.cab.R;
import com.garlevio.cab.widgets.ProfileAmenetiesView;

public class AmenitiesViewHolder extends RecyclerView.ViewHolder {

    public ProfileAmenetiesView musicView;
    public ProfileAmenetiesView petsView;
    public ProfileAmenetiesView politicalView;
    public ProfileAmenetiesView snacksView;
    public ProfileAmenetiesView smokingView;

    public AmenitiesViewHolder(View itemView) {
        super(itemView);

        // Each id must belong to a ProfileAmenetiesView in the layout, or the cast throws
        // ClassCastException; an id absent from the layout leaves its field null.
        musicView = (ProfileAmenetiesView) itemView.findViewById(R.id.music);
        politicalView = (ProfileAmenetiesView) itemView.findViewById(R.id.political_discussions);
        snacksView = (ProfileAmenetiesView) itemView.findViewById(R.id.snacks);
        smokingView = (ProfileAmenetiesView) itemView.findViewById(R.id.smoking);
        petsView = (ProfileAmenetiesView) itemView.findViewById(R.id.pets);
    }
}
