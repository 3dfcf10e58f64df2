package com.garlevio.cab.adapters.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.garlevio.cab.R;

/**
 * Holds the four check boxes of the verification row; they only show the state.
 */
class VerificationViewHolder extends RecyclerView.ViewHolder {

    final VerificationRowBinder binder;

    public CheckBox phoneView;
    public CheckBox facebookView;
    public CheckBox orgEmailView;
    public CheckBox officeIdView;

    public VerificationViewHolder(VerificationRowBinder binder, View itemView) {
        super(itemView);
        this.binder = binder;
        phoneView = (CheckBox) itemView.findViewById(R.id.cb_phoneNumber);
        facebookView = (CheckBox) itemView.findViewById(R.id.cb_facebook);
        orgEmailView = (CheckBox) itemView.findViewById(R.id.cb_organizationalEmail);
        officeIdView = (CheckBox) itemView.findViewById(R.id.cb_officeId);
    }
}
