/*
 * Binds the profile row for a User's vehicle. The last entry of user.vehicle supplies the plate
 * line, the model and a photo loaded with the car drawable as its placeholder. With no vehicles,
 * the vehicle container is hidden instead.
 */
package com.garlevio.cab.adapters.profile;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.communication.response.Vehicle;
import com.garlevio.cab.util.ImageLoader;

public class CarRowBinder extends BaseRowBinder<ProfileRow> {

    private User user;

    public CarRowBinder(Activity activity, User user) {
        super(activity, ProfileRow.ROW_PROFILE_CAR);
        this.user = user;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.row_profile_car;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View itemView) {
        return new CarViewHolder(this, itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindCar((CarViewHolder) holder, position);
    }

    private void bindCar(CarViewHolder holder, int position) {

        final User user = this.user;
        // A null list and an empty list both lead to the hidden container.
        if (user.vehicle != null && user.vehicle.size() >0) {
            // The last element is used, for example index 2 when the list holds three vehicles.
            final Vehicle vehicle = user.vehicle.get(user.vehicle.size() - 1);
            // Color and plate are joined with a single space, so "Red" and "AB 123" give "Red AB
            // 123".
            holder.plateView.setText(vehicle.color + " " + vehicle.number_plate);
            holder.modelView.setText(vehicle.model);

            ImageLoader.loadWithPlaceholder(Garlevio.getAppContext(), holder.carImageView, vehicle.photo, ResourcesCompat.getDrawable(Garlevio.getAppResources(), R.drawable.car, null));
        } else {
            holder.containerView.setVisibility(View.GONE);
        }
    }
}
