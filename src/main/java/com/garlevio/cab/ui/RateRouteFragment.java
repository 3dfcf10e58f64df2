/*
 * Review screen for a ride with a star rating, free text, and three yes/no choices (on time,
 * friendly, well kept), each shown as a pair of image views. onViewCreated binds the views,
 * attaches this fragment as click listener, then reads the Route from the arguments and shows the
 * owner's name. A click on a pair selects one image, clears the other and stores the flag. Submit
 * checks the stars, shows the progress dialog, builds a Review from the route and form and sends
 * it with a RateRideCallback.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.Review;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.AppPreferences;

import java.util.Objects;

public class RateRouteFragment extends EventFragment implements View.OnClickListener {

    private RatingBar ratingBar;
    private EditText reviewField;
    private TextView ownerNameView;
    private Route route;
    private Button submitButton;
    private ImageView onTimeView;
    private ImageView notOnTimeView;
    private ImageView friendlyView;
    private ImageView notFriendlyView;
    private ImageView wellKeptView;
    private ImageView noWellKeptView;
    /**
     * Each flag starts false and stays false until its pair is tapped, so an untouched question is
     * sent as false.
     */
    private boolean friendly;
    private boolean onTime;
    private boolean wellKept;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the soft-input mode on the whole host window, so it stays in effect for the
        // activity beyond this screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rate_route, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        bindClickListeners();
        // The route must be loaded before showOwnerName reads route.user, and the arguments must
        // hold "_route".
        loadRouteArgs(getArguments());

        showOwnerName();
    }

    private void showOwnerName() {
        // Example: first name A and last name B show as "A B?".
        ownerNameView.setText(route.user.first_name + " " + route.user.last_name + "?");
    }

    private void loadRouteArgs(Bundle bundle) {
        route = bundle.getParcelable("_route");
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        onTimeView.setOnClickListener(this);
        notOnTimeView.setOnClickListener(this);
        notFriendlyView.setOnClickListener(this);
        friendlyView.setOnClickListener(this);
        wellKeptView.setOnClickListener(this);
        noWellKeptView.setOnClickListener(this);
    }

    private void bindViews(View view) {
        reviewField = view.findViewById(R.id.review);
        ratingBar = view.findViewById(R.id.rate_route_bar);
        submitButton = view.findViewById(R.id.submit_review);
        ownerNameView = view.findViewById(R.id.tv_ride_owner_name);
        onTimeView = view.findViewById(R.id.on_time);
        notOnTimeView = view.findViewById(R.id.not_on_time);
        friendlyView = view.findViewById(R.id.friendly);
        notFriendlyView = view.findViewById(R.id.not_friendly);
        wellKeptView = view.findViewById(R.id.well_kept);
        noWellKeptView = view.findViewById(R.id.no_well_kept);

    }

    @Override
    public void onClick(View v) {
        // Each yes/no pair maps to one setter with opposite values, so the two images of a pair
        // are never selected together.
        switch (v.getId()) {
            case R.id.submit_review:
                submitRideReview();
                break;
            case R.id.not_on_time:
                setOnTime(false);
                break;
            case R.id.on_time:
                setOnTime(true);
                break;
            case R.id.not_friendly:
                setFriendly(false);
                break;
            case R.id.friendly:
                setFriendly(true);
                break;
            case R.id.no_well_kept:
                setWellKept(false);
                break;
            case R.id.well_kept:
                setWellKept(true);
                break;
            default:
                break;
        }

    }

    /**
     * Selects the tapped image, clears its partner and records the answer; tapping the same image
     * again changes nothing.
     */
    private void setOnTime(boolean onTime) {
        onTimeView.setSelected(onTime);
        notOnTimeView.setSelected(!onTime);
        this.onTime = onTime;
    }

    private void setFriendly(boolean friendly) {
        friendlyView.setSelected(friendly);
        notFriendlyView.setSelected(!friendly);
        this.friendly = friendly;
    }

    private void setWellKept(boolean wellKept) {
        wellKeptView.setSelected(wellKept);
        noWellKeptView.setSelected(!wellKept);
        this.wellKept = wellKept;
    }

    private void submitRideReview() {
        // As on the driver screen, less than one whole star is rejected.
        if ((int) ratingBar.getRating() < 1) {
            Toast.makeText(getActivity(), "Please rate it first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The empty title hides the dialog's title line.
        ProgressDialogFragment.show(getActivity(), "");
        Review review = new Review();
        AppPreferences.getCurrentUser();
        // The rated user and the route id both come from the Route argument, not from the form.
        review.rated_user_id = route.user.id;
        // Stars are truncated to int, so 3.5 becomes 3.
        review.rating = (int) ratingBar.getRating();
        // Unlike the driver screen, the review text is sent untrimmed.
        review.review = reviewField.getText().toString();
        review.route_id = route.id;
        review.friendly = friendly;
        review.on_time = onTime;
        review.well_kept = wellKept;

        // requireNonNull throws at once if the callbacks manager is null; the same callback goes
        // to apiService and to the request.
        RateRideCallback callback = new RateRideCallback(this, Objects.requireNonNull(callbacks));
        apiService(callback).rateRide(review, callback);
    }
}
