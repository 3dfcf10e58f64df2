/*
 * Holds a drawer row's view. Only titled rows (type 0) look up the title text, so titleText stays
 * null for divider rows.
 */
package com.garlevio.cab.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlevio.cab.R;

public class DrawerViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;

    public DrawerViewHolder(View itemView, int type) {
        super(itemView);
        if (type == 0) {
            titleText = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
