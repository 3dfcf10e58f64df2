/*
 * Completes the code request started by PhoneVerificationFragment.sendVerificationCode. On success
 * it dismisses the progress dialog, opens the code screen and then closes the phone screen. On
 * failure it dismisses the dialog and hands the error response to RideUtils.extractErrorMessage.
 */
package com.garlevio.cab.ui;

import com.google.gson.JsonObject;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.CallbacksManager.CancelableCallback;
import com.garlevio.cab.util.RideUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SendVerificationCodeCallback extends CancelableCallback {

	final PhoneVerificationFragment fragment;

	SendVerificationCodeCallback(PhoneVerificationFragment fragment,
                                 CallbacksManager callbacksManager) {
		callbacksManager.super();
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(Object model, Response response) {
		handleCodeSent((JsonObject) model, response);
	}

	protected void handleCodeSent(JsonObject model, Response response) {
		if (fragment.getActivity() != null) {
			ProgressDialogFragment.dismiss(fragment.getActivity());
			// openNext runs before close, so the code screen is requested while this fragment
			// still has its activity, which openNext checks.
			fragment.openNext();

			fragment.close();
		}
	}

	@Override
	protected void onFailure(RetrofitError error) {
		if (fragment.getActivity() != null) {
			ProgressDialogFragment.dismiss(fragment.getActivity());

			Response response = error.getResponse();
			if (response != null) {
				// A 403 body is read under the detail key; every other status is read under msg.
				if (response.getStatus() == 403) {
					RideUtils.extractErrorMessage(
							fragment.getActivity(),
                            response,
							"detail");
				} else {
					RideUtils.extractErrorMessage(
                            fragment.getActivity(),
                            response,
                            "msg");
				}
			}
		}
	}
}
