/*
 * Holds helpers shared across screens: unit conversion, encoded-polyline decoding, fare
 * estimation, dialing, gating features behind login and phone verification, and Parse push
 * registration. It also keeps tooltip and version-code preferences, reads error bodies and finds
 * neighbours in route lists. The fare path runs in order: fetchCabFare starts the request,
 * CabFareCallback stores the JSON, and getCachedCabFare and calculateFare read it back. Until a
 * fetch succeeds, calculateFare returns 0.
 */
package com.garlevio.cab.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseInstallation;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.response.CabFare;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Miscellaneous utility functions
 */
public final class RideUtils {

    static final String TAG = RideUtils.class.getSimpleName();

    public static int dpToPx(float dp, Resources r) {
        // The scaled value is truncated toward zero. On a display with density 1.5, 10dp gives 15
        // and 10.5dp gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Decodes Google's encoded polyline format. Each value is a signed delta split into 5-bit
     * chunks, offset by 63, where 0x20 marks that more chunks follow. Latitude and longitude
     * accumulate their deltas and are divided by 1e5. A null or truncated string throws inside the
     * try, and the list decoded so far is returned (empty for null).
     */
    public static ArrayList<LatLng> decodePolyline(String encodedString) {

        ArrayList<LatLng> geopoints = new ArrayList<LatLng>();
        try {
            int index = 0;
            int len = encodedString.length();
            int lat = 0, lng = 0;

            while (index < len) {
                int b, shift = 0, result = 0;

                do {
                    b = encodedString.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);

                // This is zig-zag decoding: a set low bit means negative. For example, result 3
                // gives ~1 = -2 and result 4 gives 2.
                int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lat += dlat;

                shift = 0;
                result = 0;

                do {
                    b = encodedString.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);

                int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lng += dlng;

                // Each point adds to the previous one, so the order of points matters and a
                // dropped chunk shifts every later point.
                geopoints.add(new LatLng(
                        lat / 100000d,
                        lng / 100000d
                ));
            }
        } catch (Exception ex) {
            DashLog.errorWithException("Exception", "In Valid POINTS", ex);
        }
        return geopoints;
    }

    public static float metersToKilometers(float meters) {
        return meters * 0.001f;
    }

    /**
     * Worked cases: "12.5 km" gives 12.5, "1,200 Km" gives 1200 and "800 m" gives 0.8. A single
     * token or any other unit gives 0. Input must be non-null, and a non-numeric value throws
     * NumberFormatException.
     */
    public static float parseDistanceKm(String distanceKm) {
        // expects "<value> <unit>"
        String[] parts = distanceKm.split(" ");
        if (parts.length > 1) {
            String units = parts[1];
            if (units.equalsIgnoreCase("Km")) {
                return Float.valueOf(parts[0].replace(",", ""));
            } else if (units.equalsIgnoreCase("m")) {
                return Float.valueOf(parts[0]) / 1000;
            }
        }
        return 0f;
    }

    /**
     * The charges come from the cached CabFare, and 0 is returned when none is cached. The result
     * is truncated to int only in the distance branch. Example with initial_fare 50, initial_kms
     * 4, per_km_charges 10, waiting 20 per hour: 6.25 km for 1 hour gives 50 + 22.5 + 20 = 92.5,
     * which becomes 92. 3 km for 1 hour gives 70.
     */
    public static int calculateFare(Context context, float distanceKm, int hours) {
        CabFare fare = RideUtils.getCachedCabFare(context);

        if (fare == null) {
            return 0;
        }

        int initialFare = fare.initial_fare;

        int total;
        if (distanceKm > fare.initial_kms) {
            float perKm = fare.per_km_charges;
            float fd = distanceKm - fare.initial_kms;
            float distanceFare = initialFare + (perKm * fd);
            total = (int) (distanceFare + (hours * fare.waiting_hr_charges));
        } else {
            total = initialFare + (hours * fare.waiting_hr_charges);
        }

        return total;
    }

    public static void fetchCabFare(Context context) {
        Api.SERVICE.getCabFare(new CabFareCallback(context));
    }

    /**
     * The fare is read back from the "_cab_fare" key written by CabFareCallback.saveFare.
     * calculateFare treats a null result as no fare cached.
     */
    public static CabFare getCachedCabFare(Context context) {
        String json = Preferences.getString(context, "_cab_fare");
        return JsonHelper.fromJson(json, new CabFareType().getType());
    }

    public static void makeCall(Context context, String phoneNumber) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. A device with no dialer is logged instead of crashing.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            DashLog.errorWithException(">>makeCall", "Call failed", e);
        }
    }

    /**
     * Returns true only when the user is both logged in and phone-verified. Otherwise it shows
     * exactly one prompt, the login one first, with featureName formatted into the message, and
     * returns false.
     */
    public static boolean checkLoginAndVerification(FragmentActivity activity, String featureName) {
        if (!AppPreferences.isLoggedIn(activity)) {
            DialogHelper.showLoginPrompt(activity, activity.getString(R.string.log_in_message, featureName));
        } else if (!AppPreferences.isPhoneVerified(activity)) {
            DialogHelper.showVerifyPrompt(activity, activity.getString(R.string.verify_message, featureName));
        } else {
            return true;
        }
        return false;
    }

    public static void subscribeUserPush(User user) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();

        // When email is null the key is not touched, so any email already on the installation is
        // kept.
        if (user.email != null) {
            installation.put("email", user.email);
        }

        installation.put("user_id", user.id);
        // The save runs asynchronously, so this method returns before the subscription result is
        // known.
        installation.saveInBackground(new PushSubscribeCallback());
    }

    public static void saveVersionCode(Context context) {
        // The stored value 13 is the same constant isOldVersion compares against, so both must
        // change together.
        Preferences.saveInt(context, "version_code", 13);
    }

    public static int getVersionCode(Context context) {
        return Preferences.getInt(context, "version_code");
    }

    public static boolean isOldVersion(Context context) {
        return getVersionCode(context) < 13;
    }

    /**
     * Zeroes every tooltip counter and clears the ride-share help flag. It then stores the current
     * version code so that isOldVersion becomes false.
     */
    public static void resetTooltips(Context context) {
        Preferences.saveInt(context, "way_points_tooltip", 0);
        Preferences.saveInt(context, "RecurToolTip", 0);
        Preferences.saveInt(context, "roundToolTip", 0);
        Preferences.saveInt(context, "ComingBackToolTip", 0);
        Preferences.saveInt(context, "recentToolTip", 0);
        Preferences.saveInt(context, "recentToolTip_1", 0);
        Preferences.saveBoolean(context, "help_ride_share", false);
        saveVersionCode(context);
        saveVersionCode(context);
    }

    public static boolean isNonZero(Double value) {
        return value != 0;
    }

    /**
     * Returns the string under errorKey and toasts it, so it must run on the main thread. A
     * non-JSON body or a missing key ends in JSONException and returns null without logging. A
     * read failure is logged and also returns null.
     */
    public static String extractErrorMessage(Context context, Response response, String errorKey) {
        try {
            String body = ResponseReader.readBody(response);
            JSONObject jsonObject = new JSONObject(body);
            String error = jsonObject.getString(errorKey);
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            DashLog.error(">>ERROR", "error: " + body);
            return error;
        } catch (JSONException e) {
            // error parsing json
        } catch (IOException e) {
            DashLog.errorWithException(">>ERROR", "error:", e);
        }
        return null;
    }

    public static Route nextRoute(Route current, List<Route> routes) {
        // indexOf uses Route.equals, so current must be equal to an element of the list. The
        // result is null when current is absent or is the last element; for example, index 2 in a
        // list of 3 returns null.
        int i = routes.indexOf(current);
        if (i >= 0 && i + 1 != routes.size()) {
            return routes.get(i + 1);
        } else {
            return null;
        }
    }

    public static Route previousRoute(Route current, List<Route> routes) {
        int i = routes.indexOf(current);
        // Returns null for an absent route (index -1) or the first element.
        if (i <= 0) {
            return null;
        } else {
            return routes.get(i - 1);
        }
    }

    public static void setElevation(float elevation, View view) {
        if (view != null) {
            ViewCompat.setElevation(view, elevation);
        }
    }

    public static int secondsToMinutes(int seconds) {
        // Rounds to the nearest minute, with halves going up: 89 s gives 1 and 90 s gives 2.
        return (int) Math.round(seconds / 60.0d);
    }

    public static String capitalize(String word) {
        if (!TextUtils.isEmpty(word)) {
            // Only the first character is upper-cased, using the default locale. Null or empty
            // input is returned unchanged.
            return word.substring(0, 1).toUpperCase() + word.substring(1);
        } else {
            return word;
        }
    }
}
