/*
 * Collects a ride search (start and end coordinates with place names, a start date and time, a
 * seat count, optional recurring week days) and, on the search tap, builds a new Route from them
 * for the matched-rides screen. The coordinates and names come first from the "_route" argument in
 * onCreate, and any later OnRouteSelectionEvent handled by RouteSelectionRunnable overwrites them.
 * StartDateSelectedListener keeps the date current. Events go through EventFragment dispatch, so a
 * selection that arrives while the fragment is hidden or paused is applied on resume. onClick
 * relies on setupViews having run in onViewCreated.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.gc.materialdesign.views.LayoutRipple;
import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.communication.OnRouteSelectionEvent;
import com.garlevio.cab.communication.RefreshEvent;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.reminderdatepicker.ReminderDatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BookRideFragment extends EventFragment implements View.OnClickListener {

    private Spinner seatsSpinner;


    Calendar selectedDate;
    /**
     * A zero in any of these four means no point was chosen, and validateInputs then refuses the
     * search, so a coordinate of exactly 0.0 is treated as unset.
     */
    double startLat, endLat, startLong, endLong;
    String source;
    String destination;

    LinearLayout weekDaysLayout;


    private SwitchCompat recurringSwitch;
    private Route route;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each event type maps to one runnable; the onEvent methods only pass events to
        // dispatchEvent, which looks the runnable up by class.
        registerHandler(RefreshEvent.class, new RefreshEventRunnable(this));
        registerHandler(OnRouteSelectionEvent.class, new RouteSelectionRunnable(this));
        // getArguments is dereferenced without a check, so the fragment must be created with an
        // arguments bundle; a bundle without "_route" just leaves the fields at zero and null.
        loadRouteArguments();
        EventBusHolder.getInstance().register(this);
        ScreenTracker.trackScreen("BOOK_RIDE_VIEW");
    }

    private void loadRouteArguments() {
        Bundle bundle = getArguments();
        route = bundle.getParcelable("_route");
        applyRoute(route);
    }

    private void applyRoute(Route route) {
        // With a null route the coordinates stay 0, so a search tap shows the "enter location"
        // toast until a route is selected.
        if (null != route) {
            startLat = route.start_point_lat;
            startLong = route.start_point_long;
            endLat = route.end_point_lat;
            endLong = route.end_point_long;
            source = route.route_source;
            destination = route.route_destination;
        }
    }

    /**
     * onClick parses the selected text as an integer, so every entry in seats_spinner_items must
     * be a plain number once trimmed.
     */
    private void setupSeatsSpinner(View view) {
        seatsSpinner = (Spinner) view.findViewById(R.id.numberOfSeats);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item,
                getActivity().getResources().getStringArray(R.array.seats_spinner_items));

        // Specify the layout to use when the list of choices appears
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Apply the adapter to the spinner
        seatsSpinner.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_ride, container, false);
        return view;
    }

    /**
     * Called by the event bus; if the fragment is hidden or not resumed, dispatchEvent keeps only
     * the latest event of each type until onResume.
     */
    public void onEvent(final RefreshEvent event) {
        dispatchEvent(event);
    }

    public void onEvent(final OnRouteSelectionEvent event) {
        dispatchEvent(event);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    private void setupViews(View view) {
        recurringSwitch = (SwitchCompat) view.findViewById(R.id.switch_recurring);
        recurringSwitch.setOnCheckedChangeListener(new RecurringCheckedListener(this));

        weekDaysLayout = (LinearLayout) view.findViewById(R.id.weekDays);

        LayoutRipple search_ride = (LayoutRipple) view.findViewById(R.id.search_ride);
        search_ride.setOnClickListener(this);

        setupDatePicker(view);
        setupSeatsSpinner(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_ride:
                if (validateInputs()) {

                    Route route = new Route();

                    route.recurring = recurringSwitch.isChecked();
                    // weeks gets one entry per selected child, so its size counts the checked
                    // days; route.weekDays keeps one flag per child in order. With seven children
                    // and the second and fifth selected, weeks has 2 entries and weekDays has 7,
                    // two of them true.
                    List<Boolean> weeks = new ArrayList<>();
                    if (recurringSwitch.isChecked()) {
                        route.weekDays = new ArrayList<>();
                        for (int i = 0; i < weekDaysLayout.getChildCount(); i++) {
                            if (weekDaysLayout.getChildAt(i).isSelected()) {
                                weeks.add(weekDaysLayout.getChildAt(i).isSelected());
                            }
                            route.weekDays.add(weekDaysLayout.getChildAt(i).isSelected());
                        }
                    }

                    // A recurring ride needs at least one selected week day
                    if (weeks.size() <= 0) {
                        // With the switch off, weeks also stays empty, so a non-recurring search
                        // lands here too and route.weekDays stays null.
                        route.recurring = false;
                    }

                    route.start_point_lat = startLat;
                    route.start_point_long = startLong;
                    route.end_point_lat = endLat;
                    route.end_point_long = endLong;
                    // Integer.valueOf throws NumberFormatException on a non-numeric item.
                    route.no_of_seats = Integer.valueOf(seatsSpinner.getSelectedItem().toString().trim());
                    route.start_time = DateFormatHelper.formatDateTime(selectedDate);
                    route.route_source = source;
                    route.route_destination = destination;

                    Navigator.openMatchedRides(getActivity(), route, false);
                }
                break;
        }

    }

    /**
     * Checks start before end and shows a single toast for the first zero it finds, so with all
     * four coordinates at 0 only the start message appears.
     */
    private boolean validateInputs() {
        if (!isNonZero(startLat)) {
            Garlevio.showToast(R.string.enter_location_points_start);
        } else if (!isNonZero(startLong)) {
            Garlevio.showToast(R.string.enter_location_points_start);
        } else if (!isNonZero(endLat)) {
            Garlevio.showToast(R.string.enter_location_points_end);
        } else if (!isNonZero(endLong)) {
            Garlevio.showToast(R.string.enter_location_points_end);
        } else {
            return true;
        }
        return false;
    }

    private boolean isNonZero(Double input) {
        return (input != 0);
    }


    private void setupDatePicker(View root) {
        // Only a default; the picker's own selected date replaces it a few lines below.
        if (null == selectedDate) {
            selectedDate = Calendar.getInstance();
        }

        final ReminderDatePicker start_date_picker = (ReminderDatePicker) root.findViewById(R.id.start_date_picker);
        start_date_picker.setTimeFormat(DateFormatHelper.timeFormat24h);
        start_date_picker.setDateFormat(DateFormatHelper.dateFormatDefault);
        start_date_picker.setFlags(4);
        selectedDate = start_date_picker.getSelectedDate();

        // From here on, each date the user picks replaces selectedDate by reference.
        start_date_picker.setOnDateSelectedListener(new StartDateSelectedListener(this));
    }
}
