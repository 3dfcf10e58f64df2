/*
 * Dialog that collects a vehicle's model, colour and number plate plus an optional photo, and
 * sends them to the API. The three text fields share one watcher, which enables the add button
 * only while all three are non-empty. On add, the dialog sends plain vehicle data when no photo is
 * set, or a multipart body with a "photo" part otherwise, and shows a progress view while an
 * AddVehicleCallback waits for the reply. The photo comes from a chooser offering gallery and
 * camera. The camera writes into a file prepared before the chooser opens, and that file's Uri
 * survives recreation through the saved instance state.
 */
package com.garlevio.cab.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFlat;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.TypedUri;
import com.garlevio.cab.communication.response.Vehicle;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import retrofit.mime.MultipartTypedOutput;

/**
 * Add car dialog.
 */
public class AddVehicleDialogFragment extends ApiDialogFragment implements TextWatcher, View.OnClickListener{


    /**
     * Set in onAttach and kept for the dialog's lifetime; this class never clears it.
     */
    Activity activity;

    /**
     * These views are set in onCreateView and nulled in onDestroyView, so the text watcher and
     * click handlers rely on the view being alive.
     */
    private EditText modelInput, colorInput, plateInput;

    private ImageView carPhoto;

    private ButtonFlat addButton;

    /**
     * The photo to send. It first holds the prepared camera file, is replaced by a gallery pick's
     * Uri, and is null when there is no photo or after a cancel. At send time it decides whether
     * the request is multipart.
     */
    private Uri photoUri;

    /**
     * Made visible when the add request starts.
     */
    View progressContainer;

    private View progressView;

    /**
     * Cancelled by cancelProgressAnimation when non-null.
     */
    ObjectAnimator progressAnimator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the photo Uri is read back under "image_uri", the key written in
        // onSaveInstanceState. This keeps a picked photo or a prepared camera file across
        // rotation.
        if(savedInstanceState == null) {
            setStyle(STYLE_NO_TITLE, 0);
        }else{
            photoUri =  savedInstanceState.getParcelable("image_uri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_add_details, container, false);

        modelInput = (EditText) view.findViewById(R.id.model);
        colorInput = (EditText) view.findViewById(R.id.color);
        progressContainer = view.findViewById(R.id.progressContainer);
        progressView = view.findViewById(R.id.progressView);
        plateInput = (EditText) view.findViewById(R.id.numberPlate);

        // All three fields report to onTextChanged, which recomputes the add button's state from
        // all three at once rather than from the changed field.
        modelInput.addTextChangedListener(this);
        colorInput.addTextChangedListener(this);
        plateInput.addTextChangedListener(this);

        carPhoto = (ImageView)  view.findViewById(R.id.carPhoto);

        // The plus image opens the image chooser.
        view.findViewById(R.id.img_plus).setOnClickListener(this);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        ButtonFlat cancel = (ButtonFlat) view.findViewById(R.id.cancel);
        cancel.getTextView().setText(getString(R.string.cancel));
        cancel.setOnClickListener(this);

        addButton = (ButtonFlat) view.findViewById(R.id.add);
        addButton.setOnClickListener(this);
        addButton.getTextView().setText(getString(R.string.add));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be released. onTextChanged and
        // hasRequiredFields read these fields, so they must not run after this point.
        modelInput = null;
        colorInput = null;
        plateInput = null;
        carPhoto = null;
        addButton = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the photo Uri is saved. The text fields are not written here.
        outState.putParcelable("image_uri", photoUri);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Example: model "Polo", colour "" and plate "AB1" leave the button disabled, and typing
        // any colour enables it. Text is not trimmed, so a field holding only spaces counts as
        // filled.
        addButton.setEnabled(modelInput.getText().length() > 0 && colorInput.getText().length() > 0 && plateInput
                .getText().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_plus:
                openImageChooser();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.add:
                // The fields are checked again at click time, apart from the button's enabled
                // state. If any field is empty, a toast shows and no request is made.
                if (hasRequiredFields()) {
                    progressContainer.setVisibility(View.VISIBLE);
                    showView(progressView);
                    Vehicle vehicle = new Vehicle(modelInput.getText().toString(), colorInput.getText().toString(), plateInput.getText().toString());
                    // requireNonNull makes a missing callbacks manager throw here, before any
                    // progress or request starts.
                    AddVehicleCallback callback = new AddVehicleCallback(this, Objects.requireNonNull(callbacks));
                    if(photoUri == null) {
                        apiService(callback).addVehicle(vehicle, callback);
                    }else{
                        // JsonHelper turns the vehicle fields into multipart parts. The photo is
                        // then appended as a part named "photo", read from photoUri through
                        // TypedUri.
                        MultipartTypedOutput typedOutput =  JsonHelper.toMultipart(vehicle);
                        typedOutput.addPart("photo", new TypedUri(AddVehicleDialogFragment.this.getActivity(), photoUri));
                        apiService(callback).addVehicle(typedOutput, callback);
                    }
                } else {
                     Toast.makeText(getActivity(),"Fill all fields!",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The reveal is posted to the view's message queue, so it runs after the current click
     * handling and the visibility change made just before.
     */
    private void showView(final View v) {
        v.post(new RevealAnimationRunnable(AddVehicleDialogFragment.this, v));
    }

    /**
     * Cancel the currently running progress animation, if there is one.
     */
    final void cancelProgressAnimation() {
        // If an animation is already playing, cancel it.
        try {
            // Exceptions thrown while cancelling are only logged, so callers can invoke this
            // without handling them.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
        } catch (Exception e) {
            Log.e("Exception", "cancel Animation", e);
        }
    }

    /**
     * TextUtils.isEmpty is true for null or zero length, so this is the same rule the button state
     * uses.
     */
    private boolean hasRequiredFields() {
        return !TextUtils.isEmpty(modelInput.getText())  && !TextUtils.isEmpty(colorInput.getText()) && !TextUtils.isEmpty(plateInput.getText());
    }


    /**
     * Create chooser intent to select the source to get image from.<br/>
     * The source can be camera's (ACTION_IMAGE_CAPTURE) or gallery's (ACTION_GET_CONTENT).<br/>
     * All possible sources are added to the intent chooser.
     */
    private void openImageChooser() {
        DashLog.debug(">>>AddCar", "inter getVehicle");
        // Determine Uri of camera image to  save.
        final File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // The prefix has the pattern JPEG_yyyyMMdd_HHmmss_. createTempFile appends a unique part
        // and ".jpg", so two picks within the same second still get distinct files.
        final String fileName = new SimpleDateFormat("'JPEG_'yyyyMMdd_HHmmss'_'", Locale.getDefault()).format(Calendar.getInstance().getTime());
        DashLog.debug(">>>AddCar", fileName);
        File sdImageMainDirectory = null;
        try {
            // The file is created in the public Pictures directory before the user chooses, so the
            // camera has a target. If creation fails, a toast shows, no chooser opens and photoUri
            // stays unchanged.
            sdImageMainDirectory = File.createTempFile(fileName, ".jpg", root);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.error_image_selection_file_not_created, Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before any result arrives. A camera result keeps this Uri, while a gallery result
        // overwrites it in onActivityResult.
        photoUri = Uri.fromFile(sdImageMainDirectory);


        // Camera.
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full image into the prepared file instead
        // of returning it in the result.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        DashLog.debug(">>>AddCar", photoUri.toString());

        // Filesystem.
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, getText(R.string.title_select_image_chooser));

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});

        // Request code 12 is the value matched in onActivityResult. Other codes are ignored there.
        startActivityForResult(chooserIntent, 12);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DashLog.debug(">>>AddCar", "onActivityResult "+requestCode+ " : "+ requestCode);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 12:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A gallery pick returns its own Uri; a camera capture keeps the prepared file Uri.
                        if (data != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction())) {
                            DashLog.debug(">>>AddCar", " data  "+MediaStore.ACTION_IMAGE_CAPTURE);
                            // A gallery pick delivers its content Uri as the intent data.
                            photoUri = data.getData();
                        }

                        // Picasso loads the photo scaled to fill the ImageView and cropped around
                        // the centre.
                        com.squareup.picasso.Picasso.with(getActivity())
                                .load(photoUri)
                                .fit()
                                .centerCrop()
                                .into(carPhoto);
                        break;
                    default:
                        // Cancelled: the file prepared for the camera stays empty, so it is dropped
                        // and no photo is sent.
                        new File(photoUri.getPath()).delete();
                        // Any photo picked before this chooser opened is lost too, because opening
                        // the chooser had already replaced photoUri with the new file.
                        photoUri = null;
                        break;
                }
                break;
        }

    }
}
