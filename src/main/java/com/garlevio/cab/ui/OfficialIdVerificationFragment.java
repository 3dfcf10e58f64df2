/*
 * Lets the user pick an image of an official ID and upload it. The choose button starts a system
 * chooser for openable images, and onActivityResult keeps the returned URI and previews it. The
 * verify button uploads that URI as a single multipart part, or shows an error dialog when nothing
 * has been picked. The upload callback comes from the fragment's CallbacksManager. Success saves
 * the returned user, posts a UserVerifiedEvent and closes the screen; failure shows the server's
 * "msg" when there is a response.
 */
package com.garlevio.cab.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.TypedUri;
import com.garlevio.cab.communication.UserVerifiedEvent;
import com.garlevio.cab.communication.response.OfficialIDVerification;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ErrorDialog;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.RideUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;

/**
 * Sends a picture of the user's official ID. The picture is chosen from the device and shown
 * first; it goes to the backend as the multipart part OfficialIDVerification.PHOTO. On success the
 * returned user is stored and a UserVerifiedEvent tells the verification screen to reload.
 */
public class OfficialIdVerificationFragment extends ApiFragment implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult for the image chooser.
     */
    private static final int REQ_IMAGE_CHOOSER = 0;

    private ImageView photoView;
    /**
     * Null until the chooser returns an image; the verify button checks it before any upload.
     */
    private Uri photoUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_official_id_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoView = (ImageView) view.findViewById(R.id.official_id_photo);
        view.findViewById(R.id.choose_photo).setOnClickListener(this);
        view.findViewById(R.id.verify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_photo:
                // CATEGORY_OPENABLE limits the results to content that can be opened as a stream.
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("image/*");
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // The result comes back to onActivityResult under REQ_IMAGE_CHOOSER.
                startActivityForResult(Intent.createChooser(getContentIntent, getText(R.string.title_select_image_chooser)),
                        REQ_IMAGE_CHOOSER);
                break;
            case R.id.verify:
                // Nothing is sent until a picture has been chosen.
                if (photoUri == null) {
                    ErrorDialog dialog = new ErrorDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "Please choose a picture of your official ID");
                    dialog.setArguments(bundle);
                    dialog.show(getChildFragmentManager(), "Alert");
                } else {
                    sendPhoto(photoUri);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or an empty intent leaves any earlier photo in place.
        if (requestCode == REQ_IMAGE_CHOOSER && resultCode == Activity.RESULT_OK && data != null) {
            photoUri = data.getData();
            // The preview loads from the same URI, so the user sees the image that will be sent.
            ImageLoader.load(getActivity(), photoView, photoUri.toString());
        }
    }

    private void sendPhoto(Uri uri) {
        // Both callback paths dismiss this progress dialog.
        ProgressDialogFragment.show(getActivity());
        MultipartTypedOutput output = new MultipartTypedOutput();
        // The part is built from the URI, not from the preview.
        output.addPart(OfficialIDVerification.PHOTO, new TypedUri(getActivity(), uri));
        CallbacksManager.CancelableCallback<User> callback = callbacks.new CancelableCallback<User>() {
            @Override
            protected void onSuccess(User user, Response response) {
                ProgressDialogFragment.dismiss(getActivity());
                // The user is stored before the event is posted, so listeners that reload on
                // UserVerifiedEvent see the updated user.
                AppPreferences.setCurrentUser(getActivity(), user);
                EventBusHolder.getInstance().post(new UserVerifiedEvent(true));
                close();
            }

            @Override
            protected void onFailure(RetrofitError error) {
                ProgressDialogFragment.dismiss(getActivity());
                Response response = error.getResponse();
                if (response != null) {
                    // extractErrorMessage gets the activity and the "msg" field name. A failure
                    // with no response, such as a network error, is only logged.
                    RideUtils.extractErrorMessage(getActivity(), response, "msg");
                }
                DashLog.errorWithException("Exception", "Verify official ID", error);
            }
        };
        // The same callback picks the API service and receives the result.
        apiService(callback).verifyOfficialId(output, callback);
    }
}
