package com.garlevio.cab.util;

import android.content.Context;

import com.facebook.Session;
import com.garlevio.cab.communication.UserLogOutEvent;
import com.garlevio.cab.communication.response.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * User fetch call back handles user authentication data
 */
final class UserFetchCallback implements Callback {
    final Context context;

    /**
     * Constructor
     *
     * @param context application context
     */
    UserFetchCallback(Context context) {
        this.context = context;
    }

    @Override
    public void success(Object o, Response response) {
        // The cast assumes the body was read as a User; any other type throws ClassCastException.
        onUserLoaded((User) o, response);
    }

    public void onUserLoaded(User user, Response response) {
        AppPreferences.setCurrentUser(context, user);
    }

    /**
     * Handles failure from this callback; on HTTP 403 the session is cleared and the user logged out
     *
     * @param retrofitError error object
     */
    @Override
    public void failure(RetrofitError retrofitError) {
        Response response = retrofitError.getResponse();
        // Only HTTP 403 logs the user out. Errors without a response, and other statuses, are
        // ignored.
        if (response != null && response.getStatus() == 403) {
            // The Facebook session, when one is active, is closed and its cached token cleared.
            Session activeSession = Session.getActiveSession();
            if (activeSession != null) {
                activeSession.closeAndClearTokenInformation();
            }
            AuthCleaner.clearCredentials(context);
            CookieUtils.getCookieStore().removeAll();
            // The logout event is posted last, after every stored credential is gone.
            EventBusHolder.getInstance().post(new UserLogOutEvent());
        }
    }
}
