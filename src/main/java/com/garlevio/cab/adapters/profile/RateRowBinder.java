/*
 * Binds the profile row that shows a User's three badge counts, on_time, friendly and well_kept,
 * inflated from row_profile_rate into a RateViewHolder.
 */
package com.garlevio.cab.adapters.profile;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.User;

public class RateRowBinder extends BaseRowBinder<ProfileRow> {

    private User user;

    public RateRowBinder(Activity activity, User user) {
        super(activity, ProfileRow.ROW_PROFILE_RATE);
        this.user = user;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.row_profile_rate;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View itemView) {
        return new RateViewHolder(this, itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindRate((RateViewHolder) holder, position);
    }

    private void bindRate(RateViewHolder holder, int position) {

        // String.valueOf turns each value into text, so 7 shows as "7". The values are read from
        // the stored User at every bind.
        holder.onTimeView.setText(String.valueOf(user.on_time));
        holder.friendlyView.setText(String.valueOf(user.friendly));
        holder.wellKeptView.setText(String.valueOf(user.well_kept));
    }
}
