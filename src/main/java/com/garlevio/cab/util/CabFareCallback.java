/*
 * Retrofit callback that caches the cab fare returned by Api.SERVICE.getCabFare. success casts the
 * body to CabFare, and saveFare stores its JSON under the "_cab_fare" preference key, where
 * RideUtils.getCachedCabFare and calculateFare read it back. A failed request is only logged.
 */
package com.garlevio.cab.util;

import android.content.Context;

import com.garlevio.cab.communication.response.CabFare;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CabFareCallback implements Callback {

    final Context context;

    CabFareCallback(Context context) {
        this.context = context;
    }

    @Override
    public void success(Object o, Response response) {
        saveFare((CabFare) o, response);
    }

    public void saveFare(CabFare cabFare, Response response) {
        DashLog.debug("Cab fare>>", String.valueOf(cabFare));
        if (cabFare != null) {

            Preferences.saveString(context, "_cab_fare", JsonHelper.toJson(cabFare));

            DashLog.debug("Cab fare >> ", JsonHelper.toJson(RideUtils.getCachedCabFare(context)));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        DashLog.debug("Cab fare >>", "Cab Fare Response Error");
    }
}
