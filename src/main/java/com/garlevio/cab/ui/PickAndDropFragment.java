/*
 * Collects and submits a pick-and-drop cab request. Each location field gets PlacesAdapter
 * suggestions, plus a text watcher and an item-click listener that are handed this fragment; the
 * coordinates start at (0, 0). The date pickers write startDate and endDate through their
 * listeners. On send, the user must pass the login and verification check and validateInput checks
 * the fields in a fixed order. submitRoute then copies everything into a PickDropCab and posts it
 * with a PickAndDropCallback. A PhoneVerificationEvent from the bus is routed through
 * dispatchEvent to a runnable that refreshes the profile.
 */
package com.garlevio.cab.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.communication.PhoneVerificationEvent;
import com.garlevio.cab.communication.response.PickDropCab;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.DistanceUtils;
import com.garlevio.cab.util.RideUtils;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.util.StringUtils;
import com.garlevio.cab.widgets.reminderdatepicker.ReminderDatePicker;

import java.util.Calendar;

/**
 * Form for requesting a pick-and-drop cab. It collects start and end places with coordinates, a
 * start and end time, and commute details. The fragment is registered with EventBusHolder from
 * onCreate until onDestroy.
 */
public class PickAndDropFragment extends EventFragment implements View.OnClickListener {

    static final String tag = BookCabFragment.class.getSimpleName();

    private EditText pickupRateInput;

    private Spinner transportSpinner;
    private EditText companyInput;
    private EditText transportExperienceInput;
    private EditText willingToPayInput;
    private SwitchCompat ladiesOnlySwitch;
    private SwitchCompat driverForUsSwitch;
    /**
     * Set in onAttach and kept for PhoneVerificationEventRunnable, which uses it when bus events
     * arrive.
     */
    Context context;
    /**
     * Both points start at (0, 0), and validateInput requires each coordinate to pass
     * RideUtils.isNonZero before a route is accepted.
     */
    LatLng startLatLng = new LatLng(0, 0);
    LatLng endLatLng = new LatLng(0, 0);

    /**
     * Package-private so the date listeners can write them; bindViews first replaces them with
     * each picker's current selection.
     */
    Calendar startDate;
    Calendar endDate;

    AutoCompleteTextView startPoint;
    AutoCompleteTextView endPoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_pick_and_drop, container, false);
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs PhoneVerificationEvent with its runnable for dispatchEvent. The bus registration
        // below is undone in onDestroy, so it spans the fragment's whole life rather than only the
        // time a view exists.
        registerHandler(PhoneVerificationEvent.class, new PhoneVerificationEventRunnable(this));

        EventBusHolder.getInstance().register(this);
        ScreenTracker.trackScreen("PICK_AND_DROP_VIEW");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        setupLocationFields(view);
        setupTransportSpinner();
    }

    private void bindViews(View view) {
        driverForUsSwitch = (SwitchCompat) view.findViewById(R.id.driver_for_us);
        transportSpinner = (Spinner) view.findViewById(R.id.existing_transportation);
        pickupRateInput = (EditText) view.findViewById(R.id.existing_pickup_rate);
        willingToPayInput = (EditText) view.findViewById(R.id.willing_to_pay);
        companyInput = (EditText) view.findViewById(R.id.company);
        transportExperienceInput = (EditText) view.findViewById(R.id.transport_experience);

        ((Button) view.findViewById(R.id.pick_drop_send)).setOnClickListener(this);
        ladiesOnlySwitch = (SwitchCompat) view.findViewById(R.id.switch_ladies_only);

        setupStartDatePicker(view);
        setupEndDatePicker(view);
    }

    private void setupStartDatePicker(View view) {
        if (startDate == null)
            startDate = Calendar.getInstance();

        ReminderDatePicker datePicker = (ReminderDatePicker) view.findViewById(R.id.start_date_picker);
        datePicker.setTimeFormat(DateFormatHelper.timeFormat24h);
        datePicker.setDateFormat(DateFormatHelper.dateFormatDefault);
        datePicker.setFlags(4);
        // The field takes the picker's initial selection, so a user who never touches the picker
        // submits that date.
        startDate = datePicker.getSelectedDate();
        datePicker.setOnDateSelectedListener(new PickAndDropStartDateListener(this));

    }

    private void setupEndDatePicker(View view) {
        if (endDate == null)
            endDate = Calendar.getInstance();

        ReminderDatePicker datePicker = (ReminderDatePicker) view.findViewById(R.id.end_date_picker);
        datePicker.setTimeFormat(DateFormatHelper.timeFormat24h);
        datePicker.setDateFormat(DateFormatHelper.dateFormatDefault);
        datePicker.setFlags(4);
        // As with the start picker, the initial selection stands until EndDateSelectedListener
        // replaces it.
        endDate = datePicker.getSelectedDate();
        datePicker.setOnDateSelectedListener(new EndDateSelectedListener(this));
    }

    private void setupTransportSpinner() {
        // The spinner's items come from the existing_transportation_item string array.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.spinner_item,
                getActivity().getResources().getStringArray(R.array.existing_transportation_item));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        transportSpinner.setAdapter(adapter);
    }

    private void setupLocationFields(View view) {

        startPoint = ((AutoCompleteTextView) view.findViewById(R.id.startPoint));
        endPoint = ((AutoCompleteTextView) view.findViewById(R.id.endPoint));

        // Each field gets its own PlacesAdapter, and suggestions appear only after three
        // characters are typed.
        PlacesAdapter startAdapter = new PlacesAdapter(getActivity());
        startPoint.addTextChangedListener(new StartPointTextWatcher(this));
        endPoint.addTextChangedListener(new EndPointTextWatcher(this));
        startPoint.setAdapter(startAdapter);
        startPoint.setThreshold(3);

        PlacesAdapter endAdapter = new PlacesAdapter(getActivity());
        startPoint.setOnItemClickListener(new StartPointItemClickListener(this));
        endPoint.setAdapter(endAdapter);
        endPoint.setThreshold(3);
        endPoint.setOnItemClickListener(new EndPointItemClickListener(this));
    }


    /**
     * Called by the bus for each PhoneVerificationEvent while the fragment is registered, such as
     * the one PhoneCodeCallback posts after a non-signup verification; dispatchEvent hands it to
     * the handler registered in onCreate.
     */
    public void onEvent(PhoneVerificationEvent e) {
        dispatchEvent(e);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the bus would keep a reference to the
        // destroyed fragment and keep delivering events to it.
        EventBusHolder.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pick_drop_send:
                // If the login and verification check returns false, field validation does not run
                // at all.
                if (RideUtils.checkLoginAndVerification(getActivity(), "booking.")) {
                    if (validateInput()) {
                        submitRoute();
                    }
                }
        }
    }

    private void submitRoute() {

        PickDropCab pickDropCab = new PickDropCab();
        // Coordinates are sent as strings, so a latitude of 24.86 is sent as "24.86".
        pickDropCab.start_point_lat = String.valueOf(startLatLng.latitude);
        pickDropCab.start_point_long = String.valueOf(startLatLng.longitude);
        pickDropCab.end_point_lat = String.valueOf(endLatLng.latitude);
        pickDropCab.end_point_long = String.valueOf(endLatLng.longitude);
        pickDropCab.route_source = startPoint.getText().toString().trim();
        pickDropCab.route_destination = endPoint.getText().toString().trim();
        pickDropCab.ladies_only = ladiesOnlySwitch.isChecked();
        // Both times are formatted from the Calendars that the pickers set last.
        pickDropCab.start_time = DateFormatHelper.formatDateTime(startDate);
        pickDropCab.end_time = DateFormatHelper.formatDateTime(endDate);
        pickDropCab.driver_for_us = driverForUsSwitch.isChecked();

        pickDropCab.company_or_university_name = StringUtils.getText(companyInput);
        // The pickup rate is read without a check because validateInput already required it;
        // willing_to_pay falls back to 0 when left blank.
        pickDropCab.existing_pick_up_rates = StringUtils.getInt(pickupRateInput);
        pickDropCab.willing_to_pay = StringUtils.isNotEmpty(willingToPayInput.getText()) ? StringUtils.getInt(willingToPayInput) : 0;
        // The index of the selected item is sent, not its text, so reordering the string array
        // changes what each stored value means.
        pickDropCab.current_transportation = transportSpinner.getSelectedItemPosition();
        pickDropCab.transport_experience = StringUtils.getText(transportExperienceInput);


        pickDropCab.distance = DistanceUtils.distanceMeters(startLatLng, endLatLng);

        // A detached fragment skips the request, so no dialog is shown without an activity.
        if (getActivity() != null) {

            ProgressDialogFragment.show(getActivity());

            // The callback is created through this fragment's callbacks manager and is also passed
            // to apiService.
            PickAndDropCallback callback = new PickAndDropCallback(this,
                    callbacks);
            apiService(callback).pickAndDropCab(pickDropCab, callback);
        }
    }

    private boolean validateInput() {

        // Starts false so that only the final branch can approve; each earlier branch reports one
        // problem and stops there.
        boolean isOk = false;

        // The checks run in order and stop at the first one that fails, so when the start
        // longitude fails isNonZero the end point is never checked.
        if (!RideUtils.isNonZero(startLatLng.latitude)) {
            Garlevio.showToast(getString(R.string.enter_location_points_start));
        } else if (!RideUtils.isNonZero(startLatLng.longitude)) {
            Garlevio.showToast(getString(R.string.enter_location_points_start));
        } else if (!RideUtils.isNonZero(endLatLng.latitude)) {
            Garlevio.showToast(getString(R.string.enter_location_points_end));
        } else if (!RideUtils.isNonZero(endLatLng.longitude)) {
            Garlevio.showToast(getString(R.string.enter_location_points_end));
        } else if (startLatLng.latitude == endLatLng.latitude &&
                startLatLng.longitude == endLatLng.longitude) {
            Garlevio.showToast("Before posting a route source and destination must be different.");
        } else if (!StringUtils.isNotEmpty(pickupRateInput.getText())) {
            // Field errors mark the input and move focus to it, while the location checks report
            // through a toast.
            pickupRateInput.setError("Please enter existing pickup rates.");
            pickupRateInput.requestFocus();
        } else if (!StringUtils.isNotEmpty(companyInput.getText())) {
            companyInput.setError("Please enter company/university name.");
            companyInput.requestFocus();
        } else {
            isOk = true;
        }

        return isOk;
    }
}
