package com.garlevio.cab.adapters.profile;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.User;

/**
 * Shows which of the user's phone, Facebook, organisational e-mail and office ID are verified.
 */
public class VerificationRowBinder extends BaseRowBinder<ProfileRow> {

    private User user;

    public VerificationRowBinder(Activity activity, User user) {
        super(activity, ProfileRow.ROW_PROFILE_VERIFICATION);
        this.user = user;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.row_profile_verification;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View itemView) {
        return new VerificationViewHolder(this, itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindVerification((VerificationViewHolder) holder, position);
    }

    private void bindVerification(VerificationViewHolder holder, int position) {

        final User u = this.user;

        holder.phoneView.setChecked(u.phone_verified);
        holder.facebookView.setChecked(u.fb_verified);
        holder.orgEmailView.setChecked(u.org_email_verified);
        holder.officeIdView.setChecked(u.official_id_verified);
    }
}
