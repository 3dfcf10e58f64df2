/*
 * Handles the result of saving the phone number and privacy setting from
 * PhoneVerificationFragment. On success it stores the returned user and announces the update with
 * three bus events. It then goes on to the verification code request if the saved user has a
 * phone; otherwise it ends by dismissing the progress dialog. On failure it dismisses the dialog,
 * shows an error dialog and logs the error.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.CallbacksManager.CancelableCallback;
import com.garlevio.cab.communication.LoggedInUserUpdatedEvent;
import com.garlevio.cab.communication.OnProfileUpdateEvent;
import com.garlevio.cab.communication.PhoneUpdateEvent;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.DialogHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateProfileCallback extends CancelableCallback {

	final PhoneVerificationFragment fragment;

	UpdateProfileCallback(PhoneVerificationFragment fragment,
                          CallbacksManager callbacksManager) {
		callbacksManager.super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object model, Response response) {
		handleProfileSaved((User) model, response);
	}

	public void handleProfileSaved(User model, Response response) {
		if (fragment.getActivity() != null) {
			// The server's user replaces the fragment's copy, so sendVerificationCode reads the
			// saved is_phone_private.
			fragment.user = model;
			AppPreferences.setCurrentUser(fragment.getActivity(), model);

			EventBusHolder.getInstance().post(new LoggedInUserUpdatedEvent(model));
			EventBusHolder.getInstance().post(new OnProfileUpdateEvent(model));
			EventBusHolder.getInstance().post(new PhoneUpdateEvent());
			// The dialog stays open when the code request follows, because
			// SendVerificationCodeCallback dismisses it; a null user or phone ends the chain here
			// instead.
			if(fragment.user != null && fragment.user.phone != null)
			    fragment.sendVerificationCode(fragment.user.phone);
            else
                ProgressDialogFragment.dismiss(fragment.getActivity());
		}
	}

	@Override
    public void onFailure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            ProgressDialogFragment.dismiss(fragment.getActivity());
            DialogHelper.showErrorMessage(fragment.getActivity(), "",
                    "Error saving data.\nPlease check your internet connection and try again.");
        }
        // The error is logged even when the fragment is detached, because this call sits outside
        // the activity check.
        DashLog.errorWithException("Exception", "Save user", error);
    }
}
