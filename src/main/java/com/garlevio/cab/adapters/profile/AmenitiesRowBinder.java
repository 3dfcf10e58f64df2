/*
 * Binds the profile row that shows five preference flags of a User: music, political discussions,
 * pets, snacks and smoking. BaseRowBinder inflates row_profile_ameneties, and createHolder wraps
 * it in an AmenitiesViewHolder whose five views bindAmenities styles from the flags. A true flag
 * gets a dark gray border and its selected icon; a false one gets a light gray border and its
 * normal icon.
 */
package com.garlevio.cab.adapters.profile;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.communication.response.User;

public class AmenitiesRowBinder extends BaseRowBinder<ProfileRow> {

    private User user;

    public AmenitiesRowBinder(Activity activity, User user) {
        super(activity, ProfileRow.ROW_PROFILE_AMENETIES);
        this.user = user;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.row_profile_ameneties;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View itemView) {
        return new AmenitiesViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only if the holder came from createHolder here, because
        // BinderRecyclerAdapter creates holders through the first binder with the same view type.
        this.bindAmenities((AmenitiesViewHolder) holder, position);
    }

    private void bindAmenities(AmenitiesViewHolder holder, int position) {

        final User u = this.user;

        // For example, music true gives gray_dark here and ic_music_selected below. Border and
        // icon are set in two separate passes, so a new flag needs a line in each.
        holder.musicView.setBorderColor(u.music? Garlevio.getAppColor(R.color.gray_dark): Garlevio.getAppColor(R.color.gray_light));
        holder.politicalView.setBorderColor(u.political_discussions ? Garlevio.getAppColor(R.color.gray_dark) : Garlevio.getAppColor(R.color.gray_light));
        holder.petsView.setBorderColor(u.pets? Garlevio.getAppColor(R.color.gray_dark): Garlevio.getAppColor(R.color.gray_light));
        holder.snacksView.setBorderColor(u.snacks? Garlevio.getAppColor(R.color.gray_dark): Garlevio.getAppColor(R.color.gray_light));
        holder.smokingView.setBorderColor(u.smoking? Garlevio.getAppColor(R.color.gray_dark): Garlevio.getAppColor(R.color.gray_light));

        holder.musicView.setImageResource(u.music? R.drawable.ic_music_selected: R.drawable.ic_music_normal);
        holder.petsView.setImageResource(u.pets? R.drawable.ic_pet_selected: R.drawable.ic_pet_normal);
        holder.politicalView.setImageResource(u.political_discussions ? R.drawable.ic_political_discussions_selected : R.drawable.ic_political_discussions_normal);
        holder.snacksView.setImageResource(u.snacks? R.drawable.ic_snacks_selected: R.drawable.ic_snacks_normal);
        holder.smokingView.setImageResource(u.smoking? R.drawable.ic_smoking_selected: R.drawable.ic_smoking_normal);

    }
}
