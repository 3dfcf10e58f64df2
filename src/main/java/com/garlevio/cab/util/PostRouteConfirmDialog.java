/*
 * Shows a confirmation for a posted route, with its source, its destination, a timestamp and one
 * OK button. onAttach stores the activity used for inflating, and onCreateDialog builds a
 * title-less, transparent AlertDialog. bindRouteViews fills it from the Route stored under
 * "_route" in the arguments.
 */
package com.garlevio.cab.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.DialogCallback;
import com.garlevio.cab.communication.response.Route;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PostRouteConfirmDialog extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private DialogCallback callback;

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this.activity);

        View view = inflater.inflate(R.layout.fragment_dialog_post_route_confitm, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setView(view, 10, 0, 10, 0);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        bindRouteViews(view);
        return dialog;
    }

    public void bindRouteViews(View view) {
        // The caller must put a Route under "_route"; if it is missing, route is null and the
        // setText calls below throw.
        Route route = getArguments().getParcelable("_route");
        TextView fromRoute = (TextView) view.findViewById(R.id.from_route);
        TextView toRoute = (TextView) view.findViewById(R.id.to_route);
        TextView timeRoute = (TextView) view.findViewById(R.id.time_route);

        ButtonFlat okButton = (ButtonFlat) view.findViewById(R.id.ok);
        okButton.setRippleSpeed(40);
        okButton.setOnClickListener(this);

        fromRoute.setText(route.route_source);
        toRoute.setText(route.route_destination);

        // The shown time is the current time, not one taken from the route. It is written in the
        // ISO-like pattern with a literal Z, then passed to formatOrdinalDateLocal to get text
        // like "Jan 21st, 09:30 AM".
        SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        String currentDayTime = localDateFormat.format(Calendar.getInstance().getTime());
        String formatTime = DateFormatHelper.formatOrdinalDateLocal(currentDayTime);

        timeRoute.setText(formatTime);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ok: {
                // OK leaves the dialog open and calls the callback without a null check;
                // DialogHelper.showPostRouteConfirm never shows this dialog with a null callback.
                callback.onOk();
                callback.onOk(v);
            }
            break;
        }
    }
}
