package com.garlevio.cab.util;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Play Services helper class.
 */
public class PlayServicesChecker {
    /**
     * Checks whether Google Play services are available on the device. For missing,
     * outdated or disabled services an error dialog is shown that finishes the activity
     * when cancelled.
     */
    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        boolean playServicesAvailable;
        // SUCCESS is the only result code that returns true.
        switch (resultCode) {
            case ConnectionResult.SUCCESS:
                playServicesAvailable = true;
                break;
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
                // 1001 is the request code that the dialog's resolution activity reports back
                // with.
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        1001);
                errorDialog.setOnCancelListener(new FinishOnCancelListener(activity));
                errorDialog.show();
            // The three cases above fall through on purpose, so they also return false. Other
            // codes return false without showing a dialog.
            default:
                playServicesAvailable = false;
                break;
        }
        return playServicesAvailable;
    }
}
