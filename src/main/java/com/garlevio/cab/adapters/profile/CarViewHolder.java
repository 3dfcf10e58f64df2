/*
 * Caches the car row's image, model, plate and container views by id, and keeps the CarRowBinder
 * that created the holder.
 */
package com.garlevio.cab.adapters.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.cab.R;

class CarViewHolder extends RecyclerView.ViewHolder {

    final CarRowBinder binder;

    public ImageView carImageView;
    public TextView modelView;
    public TextView plateView;
    public View containerView;

    public CarViewHolder(CarRowBinder binder, View itemView) {
        super(itemView);
        this.binder = binder;
        carImageView = (ImageView) itemView.findViewById(R.id.userCar);
        modelView = (TextView) itemView.findViewById(R.id.carModel);
        plateView = (TextView) itemView.findViewById(R.id.numberPlate);

        // Held as a plain View because CarRowBinder only changes its visibility.
        containerView = itemView.findViewById(R.id.vehicleContainer);
    }
}
