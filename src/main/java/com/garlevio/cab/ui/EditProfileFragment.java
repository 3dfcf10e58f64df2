/*
 * Shows and edits the signed-in user's profile form. onCreate seeds `user` from the copy cached in
 * preferences, and onViewCreated binds the widgets and requests the profile through
 * ProfileLoadCallback, which fills the form. Saving checks the phone, builds a fresh User from the
 * widgets and sends it through ProfileSaveCallback, as multipart with a photo part when photoUri
 * is set. A PhoneUpdateEvent from the event bus goes through dispatchEvent to the
 * ProfileReloadHandler registered in onCreate, which loads the profile again. The photo comes from
 * a chooser offering both a gallery pick and a camera capture into a prepared temp file.
 */
package com.garlevio.cab.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.PhoneUpdateEvent;
import com.garlevio.cab.communication.TypedUri;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ErrorDialog;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import retrofit.mime.MultipartTypedOutput;

public class EditProfileFragment extends EventFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for the image chooser; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int REQ_IMAGE_CHOOSER = 0;

    /**
     * Shared with ProfileLoadCallback and ProfileSaveCallback, which replace it with the server's
     * user, and with onCheckedChanged, which writes checkbox changes into it; populateFields reads
     * from it.
     */
    User user;

    private EditText firstNameField;
    private EditText lastNameField;
    private EditText phoneField;

    private SwitchCompat carpoolingSwitch;
    private SwitchCompat ladiesOnlySwitch;
    private SwitchCompat openCarpoolingSwitch;

    private CheckBox musicCheck;
    private CheckBox politicalCheck;
    private CheckBox smokingCheck;
    private CheckBox snacksCheck;
    private CheckBox petsCheck;

    /**
     * Null means no photo is sent. It is set to the camera temp file before the chooser opens,
     * replaced by a picked content URI on a gallery result, and cleared on cancel; uploadProfile
     * picks plain or multipart upload from it.
     */
    private Uri photoUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens, even though the form starts with
        // text fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // This cached user is what the form shows if the server load fails.
        user = AppPreferences.getCurrentUser();

        // Without this, onCreateOptionsMenu is never called and the save action does not appear.
        setHasOptionsMenu(true);

        registerHandler(PhoneUpdateEvent.class, new ProfileReloadHandler(this));
        // Lets onEvent receive PhoneUpdateEvent; onDestroy unregisters, so the two calls must stay
        // paired.
        EventBusHolder.getInstance().register(this);
        ScreenTracker.trackScreen("EDIT_PROFILE_VIEW");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_edit_profile_v12, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        setHomeAsUpEnabled(true);

        // Must run before loadProfile, since the load callback calls populateFields, which writes
        // into these bound widgets.
        bindViews(view);

        loadProfile();
    }

    /**
     * Called by the event bus; it only hands the event on, and the handler registered for its
     * class in onCreate reloads the profile.
     */
    public void onEvent(PhoneUpdateEvent phoneUpdateEvent) {
        dispatchEvent(phoneUpdateEvent);
    }

    private void bindViews(View view) {
        ladiesOnlySwitch = (SwitchCompat) view.findViewById(R.id.ladiesOnly);
        // This switch is filled from and saved to user.is_phone_private, as populateFields and
        // buildUserFromFields show.
        openCarpoolingSwitch = (SwitchCompat) view.findViewById(R.id.Open_carpooling);
        carpoolingSwitch = (SwitchCompat) view.findViewById(R.id.carpooling);

        musicCheck = (CheckBox) view.findViewById(R.id.music);
        politicalCheck = (CheckBox) view.findViewById(R.id.political_discussions);
        smokingCheck = (CheckBox) view.findViewById(R.id.smoking);
        snacksCheck = (CheckBox) view.findViewById(R.id.snacks);
        petsCheck = (CheckBox) view.findViewById(R.id.pets);

        view.findViewById(R.id.varify_your_account).setOnClickListener(this);
        view.findViewById(R.id.camera).setOnClickListener(this);


        // Only the five checkboxes get a listener; the switches and text fields are read only when
        // a save builds a new User.
        musicCheck.setOnCheckedChangeListener(this);
        politicalCheck.setOnCheckedChangeListener(this);
        snacksCheck.setOnCheckedChangeListener(this);
        smokingCheck.setOnCheckedChangeListener(this);
        petsCheck.setOnCheckedChangeListener(this);

        this.firstNameField = (EditText) view.findViewById(R.id.firstName);
        this.lastNameField = (EditText) view.findViewById(R.id.lastName);
        this.phoneField = (EditText) view.findViewById(R.id.phone);

    }

    final void loadProfile() {
        // requireNonNull throws NullPointerException if the inherited callbacks manager is null.
        // The same callback object is given both to apiService and to getProfile.
        ProfileLoadCallback callback = new ProfileLoadCallback(this, Objects.requireNonNull(callbacks));
        apiService(callback).getProfile(callback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The save action is consumed here; every other item, such as the home-as-up arrow, goes
        // to the base class.
        switch (item.getItemId()) {
            case R.id.action_save:
                saveProfile();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void saveProfile() {
        // The phone is optional. An empty field passes, while non-empty text that isValidPhone
        // rejects shows an error dialog, focuses the field and sends nothing.
        if (StringUtils.isNotEmpty(phoneField.getText()) && !StringUtils.isValidPhone(phoneField.getText())) {

            ErrorDialog errorDialog = new ErrorDialog();
            Bundle bundle = new Bundle();
            // The dialog receives its text through its arguments bundle under the key "message".
            bundle.putString("message", getString(R.string.invalid_number));
            errorDialog.setArguments(bundle);
            errorDialog.show(getChildFragmentManager(), "Alert");
            phoneField.requestFocus();
        } else {
            // Sends a newly built User, not the held one, so only what the form holds is filled
            // in.
            uploadProfile(buildUserFromFields());
        }
    }

    private void uploadProfile(User user) {
        // While detached, nothing is shown and no request is sent.
        if (getActivity() != null) {
            // ProfileSaveCallback dismisses this dialog on both success and failure.
            ProgressDialogFragment.show(getActivity());
            ProfileSaveCallback callback = new ProfileSaveCallback(this, Objects.requireNonNull(callbacks));
            // Without a photo, the User goes as a plain body. With one, it is turned into
            // multipart parts and the image is added as a "photo" part read from the URI.
            if (photoUri == null) {
                apiService(callback).updateProfile(user, callback);
            } else {
                MultipartTypedOutput output = JsonHelper.toMultipart(user);
                output.addPart("photo", new TypedUri(getActivity(), photoUri));
                apiService(callback).updateProfile(output, callback);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_IMAGE_CHOOSER:
                // Clears the inherited eventPending flag once the chooser returns, whatever the
                // result code.
                eventPending = false;
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A gallery pick carries its content URI in data, which replaces photoUri.
                        // When data is null or its action is IMAGE_CAPTURE, photoUri keeps the
                        // temp file URI the camera wrote to.
                        if (data != null && !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction())) {
                            photoUri = data.getData();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // The file prepared for the camera stays empty, so it is dropped and no
                        // photo is sent.
                        new File(photoUri.getPath()).delete();
                        photoUri = null;
                        break;
                }
                break;
        }
    }

    final void populateFields() {
        // Skipped while detached. `user` must already be set, either from onCreate or from a load
        // or save callback.
        if (getActivity() != null) {
            this.firstNameField.setText(StringUtils.nullToEmpty(user.first_name));
            // Puts the cursor after the last character; for example, a five-letter name leaves the
            // caret at 5.
            this.firstNameField.setSelection(firstNameField.getText().toString().length());
            this.lastNameField.setText(StringUtils.nullToEmpty(user.last_name));
            this.lastNameField.setSelection(lastNameField.getText().toString().length());

            this.phoneField.setText(StringUtils.nullToEmpty(user.phone));

            // These setChecked calls also fire onCheckedChanged for the checkboxes, which writes
            // the same values back into `user`.
            musicCheck.setChecked(user.music);
            ladiesOnlySwitch.setChecked(user.ladies_only);
            openCarpoolingSwitch.setChecked(user.is_phone_private);
            carpoolingSwitch.setChecked(user.public_carpooling);
            politicalCheck.setChecked(user.political_discussions);
            snacksCheck.setChecked(user.snacks);
            smokingCheck.setChecked(user.smoking);
            petsCheck.setChecked(user.pets);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the bus registration done in onCreate.
        EventBusHolder.getInstance().unregister(this);
    }

    /**
     * Builds a new User from the form.
     */
    private User buildUserFromFields() {
        User user = new User();

        // The phone text is reformatted by formatPhone before sending, and the names are turned
        // from null to empty.
        user.phone = StringUtils.formatPhone(phoneField.getText().toString());

        user.first_name = StringUtils.nullToEmpty(firstNameField.getText().toString());
        user.last_name = StringUtils.nullToEmpty(lastNameField.getText().toString());

        user.ladies_only = ladiesOnlySwitch.isChecked();
        user.public_carpooling = carpoolingSwitch.isChecked();
        user.music = musicCheck.isChecked();
        user.political_discussions = politicalCheck.isChecked();
        user.snacks = snacksCheck.isChecked();
        user.smoking = smokingCheck.isChecked();
        user.pets = petsCheck.isChecked();
        user.is_phone_private = openCarpoolingSwitch.isChecked();

        return user;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the held user's five checkbox flags in step with the boxes as they change. The
        // switches have no listener, so their flags in `user` change only when a callback replaces
        // it.
        switch (buttonView.getId()) {
            case R.id.music:
                user.music = isChecked;
                break;
            case R.id.political_discussions:
                user.political_discussions = isChecked;
                break;
            case R.id.snacks:
                user.snacks = isChecked;
                break;
            case R.id.smoking:
                user.smoking = isChecked;
                break;
            case R.id.pets:
                user.pets = isChecked;
        }
    }

    /**
     * Creates an empty file in the public Pictures folder named from the "JPEG_yyyyMMdd_HHmmss_"
     * prefix, then createTempFile's random part, then ".jpg". The camera is asked to write into
     * this file.
     */
    private void launchImagePicker() {
        File file;
        File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String fileName = new SimpleDateFormat("'JPEG_'yyyyMMdd_HHmmss'_'", Locale.getDefault()).format(Calendar.getInstance().getTime());
        DashLog.debug(">>file", fileName);
        try {
            file = File.createTempFile(fileName, ".jpg", dirFile);
        } catch (IOException e) {
            e.printStackTrace();
            // If the file can't be created, only a toast is shown and the chooser does not open.
            Toast.makeText(getActivity(), R.string.error_image_selection_file_not_created, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before launching because a camera result gives back no URI of its own;
        // onActivityResult keeps this value for it and deletes the file on cancel.
        photoUri = Uri.fromFile(file);
        Intent takePicture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        takePicture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
        Intent getContentIntent = new Intent();
        getContentIntent.setType("image/*");
        getContentIntent.setAction(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooseImage = Intent.createChooser(getContentIntent, getText(R.string.title_select_image_chooser));
        chooseImage.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePicture});
        startActivityForResult(chooseImage, REQ_IMAGE_CHOOSER);
    }

    @Override
    public void onClick(View v) {
        // The verification row opens the verifications hub; the camera icon opens the image
        // chooser.
        switch (v.getId()) {
            case R.id.varify_your_account:
                Navigator.openVerificationsHub(getActivity());
                break;
            case R.id.camera:
                launchImagePicker();
        }
    }
}
