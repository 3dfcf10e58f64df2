/*
 * Caches the three badge TextViews of the rate row by id, so binding only sets their text, and
 * keeps the RateRowBinder that created the holder.
 */
package com.garlevio.cab.adapters.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlevio.cab.R;

class RateViewHolder extends RecyclerView.ViewHolder {

    final RateRowBinder binder;

    public TextView onTimeView;
    public TextView friendlyView;
    public TextView wellKeptView;

    public RateViewHolder(RateRowBinder binder, View itemView) {
        super(itemView);
        this.binder = binder;
        onTimeView = (TextView) itemView.findViewById(R.id.badgeOnTime);
        friendlyView = (TextView) itemView.findViewById(R.id.badgeFriendly);
        wellKeptView = (TextView) itemView.findViewById(R.id.badgeWellKept);
    }
}
