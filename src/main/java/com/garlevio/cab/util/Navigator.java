/*
 * Starts the app's screens through explicit intents. Most methods open FrameActivity and name the
 * fragment to show with its class name under "-fragment_name". They may add a "title" string from
 * resources and forward caller data as a Bundle under "_bundle_extras". A few open dedicated
 * activities (MainActivity, ProfileActivityV12, TabbedActivity, EventActivity, MyBookingActivity)
 * instead. Every method is static and stateless, so screens are opened only through the keys
 * written here, and the receiving activity must read the same keys.
 */
package com.garlevio.cab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlevio.cab.EventActivity;
import com.garlevio.cab.FrameActivity;
import com.garlevio.cab.MainActivity;
import com.garlevio.cab.MyBookingActivity;
import com.garlevio.cab.ProfileActivityV12;
import com.garlevio.cab.R;
import com.garlevio.cab.TabbedActivity;
import com.garlevio.cab.communication.response.CabBooking;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.ui.AccountVerificationFragment;
import com.garlevio.cab.ui.BookCabFragment;
import com.garlevio.cab.ui.CabHistoryFragment;
import com.garlevio.cab.ui.ChatFragment;
import com.garlevio.cab.ui.DriverRequestFragment;
import com.garlevio.cab.ui.EditProfileFragment;
import com.garlevio.cab.ui.FindCaptainsFragment;
import com.garlevio.cab.ui.ForgotPasswordFragment;
import com.garlevio.cab.ui.InboxFragment;
import com.garlevio.cab.ui.LoginFragment;
import com.garlevio.cab.ui.MatchedRidesFragment;
import com.garlevio.cab.ui.MyBookingFragment;
import com.garlevio.cab.ui.BookedCabsFragment;
import com.garlevio.cab.ui.MyRoutesFragment;
import com.garlevio.cab.ui.RecentRoutesFragment;
import com.garlevio.cab.ui.OfficialIdVerificationFragment;
import com.garlevio.cab.ui.OrgEmailVerificationFragment;
import com.garlevio.cab.ui.PhoneCodeVerificationFragment;
import com.garlevio.cab.ui.PhoneVerificationFragment;
import com.garlevio.cab.ui.PickAndDropFragment;
import com.garlevio.cab.ui.ProfileFragment;
import com.garlevio.cab.ui.RateDriverFragment;
import com.garlevio.cab.ui.RateRouteFragment;
import com.garlevio.cab.ui.ResetPasswordFragment;
import com.garlevio.cab.ui.ReviewsFragment;
import com.garlevio.cab.ui.RouteDetailFragment;
import com.garlevio.cab.ui.RouteMapFragment;
import com.garlevio.cab.ui.SignUpFragment;
import com.garlevio.cab.ui.UserProfileFragment;

import java.util.ArrayList;

/**
 * Used to navigate to different screens of the app
 */
public class Navigator {

    /**
     * makeRestartActivityTask uses only the component of the temporary intent, so extras set on it
     * would be dropped. The result clears the current task and relaunches MainActivity as its
     * root.
     */
    public static void restartTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
    }

    public static void openSignUp(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // The fragment is named by its fully qualified class name. Renaming or moving a fragment
        // class changes this value, and the value must still resolve to a class in the hosting
        // activity.
        intent.putExtra("-fragment_name", SignUpFragment.class.getName());
        // The title is resolved here from the caller's context, so the receiving screen gets a
        // plain string rather than a resource id.
        intent.putExtra("title", context.getString(R.string.sign_up));
        context.startActivity(intent);
    }

    public static void openPhoneCodeVerification(Context context, Bundle extras) {
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("-fragment_name", PhoneCodeVerificationFragment.class.getName());
        // The caller's Bundle is forwarded whole. Its keys are agreed between the caller and
        // PhoneCodeVerificationFragment, and this method adds none of its own.
        intent.putExtra("_bundle_extras", extras);
        intent.putExtra("title", context.getString(R.string.verifications));
        context.startActivity(intent);
    }

    /**
     * Opens PhoneVerificationFragment with the same title as openPhoneCodeVerification.
     */
    public static void openPhoneVerification(Context context, Bundle extras) {
        // Same keys and title as openPhoneCodeVerification, but this method names
        // PhoneVerificationFragment.
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("-fragment_name", PhoneVerificationFragment.class.getName());
        intent.putExtra("_bundle_extras", extras);
        intent.putExtra("title", context.getString(R.string.verifications));
        context.startActivity(intent);
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // No "title" extra is added, so any title shown comes from the host activity or the
        // fragment itself.
        intent.putExtra("-fragment_name", LoginFragment.class.getName());
        context.startActivity(intent);
    }

    public static void openPickAndDrops(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens PickAndDropFragment with no "_bundle_extras".
        intent.putExtra("-fragment_name", PickAndDropFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.pick_and_drops));
        context.startActivity(intent);
    }

    public static void openInbox(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens InboxFragment with no "_bundle_extras".
        intent.putExtra("-fragment_name", InboxFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.inbox));
        context.startActivity(intent);
    }

    public static void openCabHistory(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens CabHistoryFragment with no "_bundle_extras".
        intent.putExtra("-fragment_name", CabHistoryFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.cab_history));
        context.startActivity(intent);
    }

    /**
     * Opens MyRoutesFragment with no title extra.
     */
    public static void openMyRoutes(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("-fragment_name", MyRoutesFragment.class.getName());
        context.startActivity(intent);
    }

    public static void openMyBookingsFragment(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Shows MyBookingFragment. openMyBookingsList uses the same title string but names
        // BookedCabsFragment.
        intent.putExtra("-fragment_name", MyBookingFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.my_bookings));
        context.startActivity(intent);
    }

    public static void openMessages(Context context, Bundle extras) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens ChatFragment. The caller's extras carry the conversation data.
        intent.putExtra("-fragment_name", ChatFragment.class.getName());
        intent.putExtra("_bundle_extras", extras);
        intent.putExtra("title", context.getString(R.string.message));
        context.startActivity(intent);
    }

    public static void openMatchedRides(Context context, Route route, boolean openBooking) {
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("-fragment_name", MatchedRidesFragment.class.getName());

        // A fresh Bundle is built here, so the fragment always receives "_route" and "_event",
        // even when route is null.
        Bundle extras = new Bundle();
        extras.putParcelable("_route", route);
        // openBooking travels under "_event", the same key openTabbed uses for searchMode.
        extras.putBoolean("_event", openBooking);
        intent.putExtra("_bundle_extras", extras);
        intent.putExtra("title", context.getString(R.string.matched_rides));

        // A second putExtra with the same key replaces the first. With openBooking true the title
        // is the literal "View Routes"; with false it stays the matched_rides string.
        if (openBooking) intent.putExtra("title", "View Routes");

        context.startActivity(intent);
    }

    public static void openBookingDetails(Context context, Bundle extras) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens RouteDetailFragment with no title extra, and the bundle is forwarded as given.
        intent.putExtra("-fragment_name", RouteDetailFragment.class.getName());
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    public static void openUserProfile(Context context, User user) {
        // This uses ProfileActivityV12 rather than FrameActivity, yet keeps the same
        // "-fragment_name" and "_bundle_extras" keys, so that activity reads them the same way.
        Intent intent = new Intent(context, ProfileActivityV12.class);
        Bundle extras = new Bundle();
        extras.putParcelable("_user", user);
        intent.putExtra("-fragment_name", ProfileFragment.class.getName());
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    public static void openUserRoutes(Context context, User user, ArrayList<Route> routes) {
        Intent intent = new Intent(context, ProfileActivityV12.class);
        Bundle extras = new Bundle();
        extras.putParcelable("_user", user);
        // Here "_route" holds an ArrayList of Route, while other methods put a single Route under
        // the same key. A reader must know which type to expect for each fragment.
        extras.putParcelableArrayList("_route", routes);
        intent.putExtra("-fragment_name", UserProfileFragment.class.getName());
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    public static void openTabbedRoute(Context context, int index, boolean searchMode, String origin, Route route) {
        // Unlike the FrameActivity screens, the title (origin) is stored inside the bundle rather
        // than as a top-level intent extra. "_index" and "_event" (searchMode) go in the same
        // bundle.
        Intent intent = new Intent(context, TabbedActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("_index", index);
        extras.putBoolean("_event", searchMode);
        extras.putString("title", origin);
        extras.putParcelable("_route", route);
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    public static void openTabbed(Context context, int index, boolean searchMode, String origin) {
        // Same bundle as openTabbedRoute except that "_route" is left out, so readers should
        // handle its absence.
        Intent intent = new Intent(context, TabbedActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("_index", index);
        extras.putBoolean("_event", searchMode);
        extras.putString("title", origin);
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    public static void openEvents(Context context) {
        // Opens EventActivity with no extras at all.
        context.startActivity(new Intent(context, EventActivity.class));
    }

    public static void openForgotPassword(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("title", context.getString(R.string.forgot_password_title));
        intent.putExtra("-fragment_name", ForgotPasswordFragment.class.getName());
        context.startActivity(intent);
    }

    public static void openResetPassword(Context context, Bundle extras) {
        Intent intent = new Intent(context, FrameActivity.class);
        // The caller's extras are forwarded to ResetPasswordFragment unchanged.
        intent.putExtra("title", context.getString(R.string.reset_password));
        intent.putExtra("-fragment_name", ResetPasswordFragment.class.getName());
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    public static void openPostRoute(Context context, Route route) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens RouteMapFragment under the post_a_route title. The given Route is wrapped in a new
        // bundle under "_route".
        intent.putExtra("-fragment_name", RouteMapFragment.class.getName());
        Bundle extras = new Bundle();
        extras.putParcelable("_route", route);
        intent.putExtra("_bundle_extras", extras);
        intent.putExtra("title", context.getString(R.string.post_a_route));

        context.startActivity(intent);
    }

    /**
     * Opens RecentRoutesFragment.
     */
    public static void openRoutes(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Shows RecentRoutesFragment under the routes title, with no bundle.
        intent.putExtra("-fragment_name", RecentRoutesFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.routes));
        context.startActivity(intent);
    }

    public static void openMyBookingActivity(Context context) {
        // Opens MyBookingActivity directly, with no fragment name or extras.
        context.startActivity(new Intent(context, MyBookingActivity.class));
    }

    /**
     * Opens BookedCabsFragment under the my-bookings title, a different fragment from
     * openMyBookingsFragment.
     */
    public static void openMyBookingsList(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Names BookedCabsFragment under the my_bookings title.
        intent.putExtra("-fragment_name", BookedCabsFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.my_bookings));
        context.startActivity(intent);
    }

    /**
     * Opens RateRouteFragment. openRateDriver uses the same title but a different fragment.
     */
    public static void openRatings(Context context, Bundle extras) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens RateRouteFragment with the caller's extras forwarded.
        intent.putExtra("-fragment_name", RateRouteFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.ratings));
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    public static void openRateDriver(Context context, Bundle extras) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens RateDriverFragment under the same ratings title as openRatings, with the caller's
        // extras forwarded.
        intent.putExtra("-fragment_name", RateDriverFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.ratings));
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    public static void openBookCab(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens BookCabFragment without a bundle. openBookCabWithExtras opens the same fragment
        // with the caller's extras.
        intent.putExtra("-fragment_name", BookCabFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.book_cab));
        context.startActivity(intent);
    }

    public static void openBookCabWithExtras(Context context, Bundle extras) {
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("-fragment_name", BookCabFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.book_cab));
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    /**
     * This takes an Activity rather than a Context because overridePendingTransition is an
     * Activity method.
     */
    public static void openOrgEmailVerification(Activity activity) {
        Intent intent = new Intent(activity, FrameActivity.class);
        intent.putExtra("-fragment_name", OrgEmailVerificationFragment.class.getName());
        activity.startActivity(intent);
        // overridePendingTransition applies only when called right after startActivity, so it must
        // stay directly after that call.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public static void openVerificationsHub(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens AccountVerificationFragment under the verifications title, the same title used by
        // both phone verification screens.
        intent.putExtra("-fragment_name", AccountVerificationFragment.class.getName());
        intent.putExtra("title", context.getString(R.string.verifications));
        context.startActivity(intent);
    }

    public static void openOfficialIdVerification(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens OfficialIdVerificationFragment with no title and no bundle.
        intent.putExtra("-fragment_name", OfficialIdVerificationFragment.class.getName());
        context.startActivity(intent);
    }

    public static void openProfile(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("title", context.getString(R.string.profile));
        intent.putExtra("-fragment_name", EditProfileFragment.class.getName());
        // "_show_toolbar" is a top-level intent extra, not part of "_bundle_extras", so the host
        // activity reads it directly from the intent.
        intent.putExtra("_show_toolbar", false);
        context.startActivity(intent);
    }

    public static void openReviews(Context context, User user) {
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("title", context.getString(R.string.reviews));
        intent.putExtra("-fragment_name", ReviewsFragment.class.getName());
        Bundle extras = new Bundle();
        // The user is wrapped under "_user", the same key openUserProfile and openUserRoutes use.
        extras.putParcelable("_user", user);
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    public static void openSearchingForDrivers(Context context, CabBooking booking) {
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("title", context.getString(R.string.searching_for_drivers));
        intent.putExtra("-fragment_name", FindCaptainsFragment.class.getName());
        Bundle extras = new Bundle();
        // The booking goes under "book_cab", which, unlike the other keys here, has no leading
        // underscore. FindCaptainsFragment must read this exact key.
        extras.putParcelable("book_cab", booking);
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }

    public static void openDriverRequest(Context context, Bundle extras) {
        Intent intent = new Intent(context, FrameActivity.class);
        // Opens DriverRequestFragment with no title, and the caller's bundle is passed through.
        intent.putExtra("-fragment_name", DriverRequestFragment.class.getName());
        intent.putExtra("_bundle_extras", extras);
        context.startActivity(intent);
    }
}
