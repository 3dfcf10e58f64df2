/*
 * Form for posting a ride route: vehicle, seat count, start and return dates, and round-trip and
 * recurring options, with the endpoints filled in by route-selection events. When opened with a
 * "_route" argument, the form prefills from that route and keeps the route's id and route points
 * on submit. Bus events reach the onEvent methods, which pass them to dispatchEvent for the
 * handlers registered in onCreate. Posting runs a login check, then validateRoute, then
 * submitRoute, which hands the built Route to Navigator.openPostRoute; a later RefreshEvent
 * carrying the saved route opens the confirmation dialog. Each first-time tooltip auto-shows only
 * while its stored count is below one.
 */
package com.garlevio.cab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFloatSmall;
import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.tooltip.ToolTipData;
import com.garlevio.cab.tooltip.ToolTipView;
import com.garlevio.cab.communication.AddNewVehicleEvent;
import com.garlevio.cab.communication.OnRouteSelectionEvent;
import com.garlevio.cab.communication.PhoneVerificationEvent;
import com.garlevio.cab.communication.RefreshEvent;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.Vehicle;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.DialogHelper;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.Preferences;
import com.garlevio.cab.util.RideUtils;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.CustomReSelectItemSpinner;
import com.garlevio.cab.widgets.reminderdatepicker.ReminderDatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class PostRouteFragment extends EventFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ButtonFloatSmall addVehicleButton;
    private AddVehicleDialogFragment addVehiclePopUp;
    private CustomReSelectItemSpinner vehicleSpinner;
    private Spinner seatsSpinner;
    private LinearLayout returnTimeLayout;
    private SwitchCompat roundTripSwitch;
    private SwitchCompat recurringSwitch;
    LinearLayout weekDaysLayout;
    /**
     * Replaced by the start picker's selection in setupStartDatePicker; submitRoute formats it as
     * start_time.
     */
    Calendar startDate = Calendar.getInstance();
    /**
     * Null until setupEndDatePicker runs, and sent as return_time only when the round-trip switch
     * is on.
     */
    Calendar returnDate;
    /**
     * These coordinates and place names come from the loaded route in fillFromRoute or from an
     * OnRouteSelectionEvent through RouteSelectionHandler. A later event overwrites prefilled
     * values.
     */
    double startLat;
    double endLat;
    double startLng;
    double endLng;
    String routeSource;
    String routeDestination;
    TextView roundTripLabel;
    private TextView recurringLabel;
    private TextView addVehicleLabel;
    /**
     * Holds the most recently created tooltip; each tip method replaces it, and onDestroy clears
     * its anchor.
     */
    ToolTipView tooltip;
    /**
     * Non-null only when the fragment was opened with a route under "_route". It decides
     * prefilling, vehicle reselection and whether first-time tooltips auto-show.
     */
    Route route;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(OnRouteSelectionEvent.class, new RouteSelectionHandler(this));
        registerHandler(RefreshEvent.class, new RefreshHandler(this));
        registerHandler(AddNewVehicleEvent.class, new AddVehicleEventHandler(this));
        registerHandler(PhoneVerificationEvent.class, new PhoneVerificationHandler(this));
        // Paired with unregister in onDestroy rather than with the view callbacks, so events can
        // still arrive after onDestroyView.
        EventBusHolder.getInstance().register(this);
        // The route must be read here, before onViewCreated, because view setup, the vehicle fetch
        // and prefilling all test it.
        readRouteArgument();
        ScreenTracker.trackScreen("POST_ROUTE_VIEW");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the add-vehicle dialog is visible; otherwise they are
        // dropped.
        if (this.addVehiclePopUp != null && this.addVehiclePopUp.isVisible()) {
            this.addVehiclePopUp.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_route, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindListeners();
        // A prefilled form asks the fetch to reselect the route's vehicle once the list arrives.
        fetchVehicles(this.route != null);
        setupSeatsSpinner();
        fillFromRoute(this.route);
        // The round-trip tip auto-shows only for a new route, and only when "_show_tool_tip" is
        // missing or 0 (getInt falls back to 0) and the stored count is below 1.
        if (getArguments().getInt("_show_tool_tip", 0) == 0 && Preferences.getInt(getActivity(), "roundToolTip") < 1 && this.route == null) {
            showRoundTripTip();
        }
    }

    private void readRouteArgument() {
        this.route = getArguments().getParcelable("_route");
    }

    public void onEvent(RefreshEvent refreshEvent) {
        dispatchEvent(refreshEvent);
    }

    /**
     * RefreshHandler calls this with the saved route; nothing is shown once the fragment is
     * detached.
     */
    void showRouteDialog(Route route) {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("_route", route);
            // Confirming this dialog closes the screen through PostRouteDialogCallback.
            DialogHelper.showPostRouteConfirm(getActivity(), bundle, new PostRouteDialogCallback(this));
        }
    }

    public void onEvent(AddNewVehicleEvent addNewVehicleEvent) {
        dispatchEvent(addNewVehicleEvent);
    }

    public void onEvent(OnRouteSelectionEvent onRouteSelectionEvent) {
        dispatchEvent(onRouteSelectionEvent);
    }

    public void onEvent(PhoneVerificationEvent phoneVerificationEvent) {
        dispatchEvent(phoneVerificationEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
        if (this.tooltip != null) {
            // Clears the tooltip's anchor so it no longer points at a view of this destroyed
            // fragment.
            this.tooltip.anchorView = null;
        }
    }

    /**
     * show becomes VehicleFetchCallback's selectCurrent flag. requireNonNull throws at once if the
     * callbacks manager is null.
     */
    void fetchVehicles(boolean show) {
        VehicleFetchCallback vehicleFetchCallback = new VehicleFetchCallback(this, Objects.requireNonNull(this.callbacks), show);
        apiService(vehicleFetchCallback).getVehicle(vehicleFetchCallback);
    }

    /**
     * Rebuilds the vehicle spinner on each call. With doSelection set and a loaded route, it
     * selects the first entry whose id equals the route vehicle's id, and leaves the selection
     * alone when none matches.
     */
    void populateVehicles(ArrayList<Vehicle> vehicles, boolean doSelection) {
        if (getActivity() != null) {
            // The "add a car" label is only shown while there are no vehicles
            this.addVehicleLabel.setVisibility(vehicles.size() <= 0 ? View.VISIBLE : View.GONE);
            this.addVehicleLabel.setClickable(vehicles.size() <= 0);
            this.addVehicleLabel.setFocusable(vehicles.size() <= 0);
            this.addVehicleLabel.setFocusableInTouchMode(vehicles.size() <= 0);
            ArrayAdapter<Vehicle> vehicleAdapter = new ArrayAdapter<>(getActivity(), R.layout.add_car_spinner_item, vehicles);
            vehicleAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            this.vehicleSpinner.setAdapter(vehicleAdapter);
            // The listener gets this same list, so its last index is the appended add-vehicle
            // entry.
            this.vehicleSpinner.setOnItemSelectedListener(new VehicleSpinnerListener(this, vehicles));
            if (this.route != null && doSelection) {
                int i = 0;
                while (true) {
                    if (i < vehicles.size()) {
                        // Example: ids 4, 9, 7 with route vehicle 9 select position 1.
                        if (vehicles.get(i).id != this.route.vehicle.id) {
                            i++;
                        } else {
                            this.vehicleSpinner.setSelection(i);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    private void setupStartDatePicker(View view) {
        ReminderDatePicker reminderDatePicker = (ReminderDatePicker) view.findViewById(R.id.start_date_picker);
        reminderDatePicker.setTimeFormat(DateFormatHelper.timeFormat24h);
        reminderDatePicker.setDateFormat(DateFormatHelper.dateFormatDefault);
        reminderDatePicker.setFlags(4);
        if (this.route != null) {
            // Sets the picker to the route's year, zero-based month and day of month.
            this.startDate = DateFormatHelper.parseIsoCalendar(this.route.start_time);
            reminderDatePicker.setSelectedDate(this.startDate.get(Calendar.YEAR), this.startDate.get(Calendar.MONTH), this.startDate.get(Calendar.DAY_OF_MONTH));
        }
        // Read back after the optional preset, so startDate always matches what the picker shows,
        // including for new routes.
        this.startDate = reminderDatePicker.getSelectedDate();
        reminderDatePicker.setOnDateSelectedListener(new StartDateChangeListener(this));
    }

    private void setupEndDatePicker(View view) {
        ReminderDatePicker reminderDatePicker = (ReminderDatePicker) view.findViewById(R.id.end_date_picker);
        reminderDatePicker.setTimeFormat(DateFormatHelper.timeFormat24h);
        reminderDatePicker.setDateFormat(DateFormatHelper.dateFormatDefault);
        reminderDatePicker.setFlags(4);
        // Preset only when the route has a non-empty return_time; otherwise returnDate takes the
        // picker's default.
        if (this.route != null && !TextUtils.isEmpty(this.route.return_time)) {
            this.returnDate = DateFormatHelper.parseIsoCalendar(this.route.return_time);
            reminderDatePicker.setSelectedDate(this.returnDate.get(Calendar.YEAR), this.returnDate.get(Calendar.MONTH), this.returnDate.get(Calendar.DAY_OF_MONTH));
        }
        this.returnDate = reminderDatePicker.getSelectedDate();
        reminderDatePicker.setOnDateSelectedListener(new EndDateChangeListener(this));
    }

    private void setupSeatsSpinner() {
        ArrayAdapter<CharSequence> seatNumberAdapter = new ArrayAdapter<>(getActivity(), R.layout.add_car_spinner_item, getActivity().getResources().getStringArray(R.array.seats_spinner_items));
        seatNumberAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.seatsSpinner.setAdapter(seatNumberAdapter);
        if (this.route != null) {
            // The position is the seat count minus one, so a route with 3 seats selects index 2.
            // submitRoute parses the selected string back with Integer.parseInt.
            this.seatsSpinner.setSelection(this.route.no_of_seats - 1);
        }
    }

    private void bindListeners() {
        this.addVehicleButton.setOnClickListener(this);
        this.roundTripSwitch.setOnCheckedChangeListener(this);
        // The round-trip switch is handled by this fragment's onCheckedChanged, the recurring
        // switch by RecurringSwitchListener.
        this.recurringSwitch.setOnCheckedChangeListener(new RecurringSwitchListener(this));
    }

    private void showRoundTripTip() {
        // Posting with zero delay runs the tip on a later pass of the UI message queue, after
        // onViewCreated has returned.
        this.recurringLabel.postDelayed(new RoundTripTipTask(this), 0L);
    }

    /**
     * Shows the recurring-trip tooltip, anchored to the recurring label when it still exists, and
     * increments the stored "RecurToolTip" count. Any exception is only logged.
     */
    final void showRecurTip() {
        if (getActivity() != null) {
            try {
                int toolTipCount = Preferences.getInt(getActivity(), "RecurToolTip");
                ToolTipData data = new ToolTipData(12, getString(R.string.select_recurs_trip));
                this.tooltip = new ToolTipView(getActivity(), 0);
                this.tooltip.setToolTip(data);
                if (this.recurringLabel != null) {
                    this.tooltip.setAnchorView(this.recurringLabel);
                }
                this.tooltip.show(1);
                Preferences.saveInt(getActivity(), "RecurToolTip", toolTipCount + 1);
            } catch (Exception e) {
                DashLog.debug("showRecurToolTip>>", "showRecurToolTip() Error");
            }
        }
    }

    /**
     * Follows the showRecurTip pattern for the return-date tip, counted under "ComingBackToolTip"
     * and anchored to the round-trip label.
     */
    private void showComingBackTip() {
        if (getActivity() != null) {
            try {
                int toolTipCount = Preferences.getInt(getActivity(), "ComingBackToolTip");
                ToolTipData data = new ToolTipData(12, getString(R.string.coming_back));
                this.tooltip = new ToolTipView(getActivity(), 0);
                this.tooltip.setToolTip(data);
                if (this.roundTripLabel != null) {
                    this.tooltip.setAnchorView(this.roundTripLabel);
                }
                this.tooltip.show(1);
                Preferences.saveInt(getActivity(), "ComingBackToolTip", toolTipCount + 1);
            } catch (Exception e) {
                DashLog.debug("showComingBackToolTip>>", "showComingBackToolTip() Error");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
            case R.id.add_vehicle:
                // The add label and the add button both require login and verification; only the
                // text passed to the check differs.
                if (RideUtils.checkLoginAndVerification(getActivity(), "add a car.")) {
                    showAddVehicleDialog();
                    return;
                }
                return;
            case R.id.img_add:
                if (RideUtils.checkLoginAndVerification(getActivity(), "you can add a car.")) {
                    showAddVehicleDialog();
                    return;
                }
                return;
            case R.id.about_end_date:
                showComingBackTip();
                return;
            case R.id.about_recur_trip:
                showRecurTip();
                return;
            case R.id.about_round_trip:
                showRoundTripTip();
                return;
            case R.id.post_a_route:
                // validateRoute runs only after the login check passes, so a logged-out user sees
                // no validation toasts.
                if (RideUtils.checkLoginAndVerification(getActivity(), "you can post a route.") && validateRoute()) {
                    submitRoute();
                    return;
                }
                return;
        }
    }

    final void showAddVehicleDialog() {
        FragmentManager manager = getChildFragmentManager();
        // A new dialog is created each time and kept in addVehiclePopUp so onActivityResult can
        // forward results to it.
        this.addVehiclePopUp = new AddVehicleDialogFragment();
        this.addVehiclePopUp.show(manager, "add_vehicle_dialog");
    }

    private void bindViews(View rootView) {
        this.addVehicleButton = (ButtonFloatSmall) rootView.findViewById(R.id.img_add);
        this.returnTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_return_time);
        this.roundTripSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_return);
        this.vehicleSpinner = (CustomReSelectItemSpinner) rootView.findViewById(R.id.add_car);
        this.seatsSpinner = (Spinner) rootView.findViewById(R.id.numberOfSeats);
        rootView.findViewById(R.id.post_a_route).setOnClickListener(this);
        this.recurringSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_recurring);
        this.weekDaysLayout = (LinearLayout) rootView.findViewById(R.id.weekDays);
        this.roundTripLabel = (TextView) rootView.findViewById(R.id.round_trip);
        this.recurringLabel = (TextView) rootView.findViewById(R.id.round_recurring);
        this.addVehicleLabel = (TextView) rootView.findViewById(R.id.add_vehicle);
        this.addVehicleLabel.setOnClickListener(this);
        rootView.findViewById(R.id.about_round_trip).setOnClickListener(this);
        rootView.findViewById(R.id.about_end_date).setOnClickListener(this);
        rootView.findViewById(R.id.about_recur_trip).setOnClickListener(this);
        // Starts the spinner with an empty list, which shows the add-vehicle label until
        // fetchVehicles delivers the real list.
        populateVehicles(new ArrayList<>(), this.route != null);
        setupStartDatePicker(rootView);
        setupEndDatePicker(rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The labels are cleared with the view; the tip code checks them for null before anchoring
        // to them.
        this.roundTripLabel = null;
        this.recurringLabel = null;
    }

    private void fillFromRoute(Route route) {
        if (route != null) {
            // bindListeners has already run, so checking the switch here fires onCheckedChanged
            // and shows the return-time layout. Its tooltip is skipped because route is non-null.
            this.roundTripSwitch.setChecked(route.round_trip);
            this.recurringSwitch.setChecked(route.recurring);
            if (route.recurring) {
                // Day views are matched to weekDays by child index, so weekDays needs at least as
                // many entries as weekDaysLayout has children.
                for (int i = 0; i < this.weekDaysLayout.getChildCount(); i++) {
                    this.weekDaysLayout.getChildAt(i).setSelected(route.weekDays.get(i));
                }
            }
            this.startLat = route.start_point_lat;
            this.startLng = route.start_point_long;
            this.endLat = route.end_point_lat;
            this.endLng = route.end_point_long;
            this.routeSource = route.route_source;
            this.routeDestination = route.route_destination;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Handles only the round-trip switch.
        if (isChecked) {
            this.returnTimeLayout.setVisibility(View.VISIBLE);
            if (Preferences.getInt(getActivity(), "ComingBackToolTip") < 1 && this.route == null) {
                showComingBackTip();
            }
        } else {
            this.returnTimeLayout.setVisibility(View.GONE);
        }
    }

    private void submitRoute() {
        Route data = new Route();
        // For an existing route the id and route points are carried over; everything else is
        // rebuilt from the form.
        if (this.route != null) {
            data.id = this.route.id;
            data.route_points = this.route.route_points;
        }
        data.start_time = DateFormatHelper.formatIsoDateTime(this.startDate);
        if (this.roundTripSwitch.isChecked()) {
            // return_time and weekDays are set only when their switches are on; otherwise they
            // keep the new Route's defaults.
            data.return_time = DateFormatHelper.formatIsoDateTime(this.returnDate);
        }
        if (this.recurringSwitch.isChecked()) {
            data.weekDays = new ArrayList<>();
            for (int i = 0; i < this.weekDaysLayout.getChildCount(); i++) {
                // One boolean per day view, in child order, mirroring fillFromRoute.
                data.weekDays.add(this.weekDaysLayout.getChildAt(i).isSelected());
            }
        }
        data.recurring = this.recurringSwitch.isChecked();
        // The selected seat item must be a numeric string; otherwise parseInt throws
        // NumberFormatException.
        int numberOfSeats = Integer.parseInt((String) this.seatsSpinner.getSelectedItem());
        // Non-null here, because submitRoute runs only after validateRoute has checked the
        // selection.
        Vehicle v = (Vehicle) this.vehicleSpinner.getSelectedItem();
        data.start_point_lat = this.startLat;
        data.start_point_long = this.startLng;
        data.end_point_lat = this.endLat;
        data.end_point_long = this.endLng;
        data.no_of_seats = numberOfSeats;
        data.round_trip = this.roundTripSwitch.isChecked();
        data.vehicle_id = v.id;
        data.vehicle = v;
        data.route_source = this.routeSource;
        data.route_destination = this.routeDestination;
        Navigator.openPostRoute(getActivity(), data);
    }

    private boolean validateRoute() {
        // Checks run in order and only the first failure is toasted. For example, when the start
        // latitude fails isNonZero, only the start-point message shows, even if the end point also
        // fails.
        boolean isSuccess = false;
        if (!RideUtils.isNonZero(this.startLat)) {
            Garlevio.showToast(getString(R.string.enter_location_points_start));
        } else if (!RideUtils.isNonZero(this.startLng)) {
            Garlevio.showToast(getString(R.string.enter_location_points_start));
        } else if (!RideUtils.isNonZero(this.endLat)) {
            Garlevio.showToast(getString(R.string.enter_location_points_end));
        } else if (!RideUtils.isNonZero(this.endLng)) {
            Garlevio.showToast(getString(R.string.enter_location_points_end));
        } else if (this.startLat == this.endLat && this.startLng == this.endLng) {
            Garlevio.showToast("Before posting a route source and destination must be different.");
        } else if (this.vehicleSpinner.getSelectedItem() == null) {
            Garlevio.showToast(getString(R.string.add_some_vehicle));
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }
}
