/*
 * Handles the server's reply to a login or Facebook sign-up request made by LoginFragment. A
 * success stores the login and session flags and the user, and subscribes the user to push. It
 * then either opens phone verification and closes the fragment (sign-up) or restarts the task
 * (email login). A failure dismisses the progress dialog and treats a network problem, a 404 with
 * a message and a 302 differently. A 302 during sign-up sends the same RegisterBody again through
 * submitFacebookLogin.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.AuthCleaner;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ErrorDialog;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ResponseReader;
import com.garlevio.cab.util.RideUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the result of both email login and Facebook sign-up. signUp is true only for the
 * Facebook sign-up path.
 */
class LoginCallback extends CallbacksManager.CancelableCallback {
    final LoginFragment owner;
    final Context context;
    final boolean signUp;
    /**
     * Kept only so that a 302 during sign-up can be retried with the same data.
     */
    final Register.RegisterBody body;


    LoginCallback(LoginFragment owner, CallbacksManager manager, Context context, boolean signUp, Register.RegisterBody body) {
        // CancelableCallback is an inner class of CallbacksManager; this qualified call binds the
        // callback to the manager passed in.
        manager.super();
        this.owner = owner;
        this.context = context;
        this.signUp = signUp;
        this.body = body;
    }

    @Override//SUCCESS
    protected void onSuccess(Object object, Response response) {
        // The raw type delivers an Object, so a response that is not a User makes this cast throw.
        onUserLoggedIn((User) object, response);
    }

    protected void onUserLoggedIn(User user, Response response) {
        // If the fragment is detached the result is dropped, and no login flags or user are
        // stored.
        if (owner.getActivity() != null) {
            DashLog.debug(">>User", user.toString());
            ProgressDialogFragment.dismiss(owner.getActivity());
            // The flags and the stored user are set before navigating, so the next screen sees a
            // signed-in user.
            AuthCleaner.setLoginFlag(context, true);
            AuthCleaner.setSessionFlag(context, true);
            AppPreferences.setCurrentUser(context, user);
            // Push subscription follows storing the user, on both the sign-up and the email path.
            RideUtils.subscribeUserPush(user);
            if (signUp) {
                // Marks success so LoginFragment.onDestroy keeps the Facebook session.
                owner.signedUp = true;
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_signnup", true);
                Navigator.openPhoneVerification(owner.getActivity(), bundle);
                // The fragment is closed only after navigation has started, so
                // openPhoneVerification still gets a live activity.
                owner.close();
            }else{
                // Email login restarts the task. Facebook sign-up goes on to ID verification
                // instead.
                Navigator.restartTask(context);
            }
        }
    }


    @Override//FAIL
    protected void onFailure(RetrofitError retrofitError) {
        ProgressDialogFragment.dismiss(owner.getActivity());
        // Network failures only show a toast; HTTP errors fall through to the status checks below.
        if (retrofitError != null && retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
            Toast.makeText(owner.getActivity(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        } else {
            Response response = retrofitError.getResponse();
            // A 404 is expected to carry a JSON body with a "msg" field, which is shown in a
            // dialog. A body without that field is ignored.
            if (response != null && response.getStatus() == 404) {
                try {
                    String error = ResponseReader.readBody(response);
                    // A body that is not JSON, or that has no "msg", throws here, so neither the
                    // log line nor the dialog appears.
                    String msg = new JSONObject(error).getString("msg");
                    DashLog.error(">>ERROR", "error: " + error);
                    ErrorDialog errorDialog = new ErrorDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", msg);
                    bundle.putString("title", "Credentials");
                    errorDialog.setArguments(bundle);
                    // The dialog is shown through the fragment's child manager, so it belongs to
                    // this fragment.
                    errorDialog.show(owner.getChildFragmentManager(), "Message Error");
                } catch (JSONException ignored) {
                } catch (IOException e) {
                    DashLog.errorWithException(">>ERROR", "error:", e);
                }
            }
            // On a 302 during Facebook sign-up, the same body is retried against the Facebook
            // login endpoint.
            if (response != null && response.getStatus() == 302) {
                try {
                    // Reading the body here only logs it; the retry below does not depend on the
                    // body's content.
                    DashLog.error(">>ERROR", "error: " + ResponseReader.readBody(response));
                } catch (IOException e) {
                    DashLog.errorWithException(">>ERROR", "error:", e);
                }
                if (signUp) {
                    owner.submitFacebookLogin(context, body);
                }
            }
            // Every non-network failure is logged, whatever its status.
            DashLog.errorWithException("Exception", "Login Using Facebook", retrofitError);
        }
    }
}
