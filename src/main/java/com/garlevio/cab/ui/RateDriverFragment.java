/*
 * Screen that lets a user rate the driver of a past booking with stars and optional text. The
 * booking comes from the "_route" argument and supplies both the driver's name and the ids sent
 * with the review. A tap on submit checks the stars, shows the progress dialog and sends the
 * request with a RateDriverCallback tied to this fragment's callbacks manager, which closes the
 * screen on success.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.OnFinishEvent;
import com.garlevio.cab.communication.response.CabHistory;
import com.garlevio.cab.communication.response.CabReviewRequest;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.StringUtils;

import java.util.Objects;

public class RateDriverFragment extends EventFragment implements View.OnClickListener {

    private RatingBar ratingBar;
    private EditText reviewField;
    private CabHistory cabHistory;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        cabHistory = getArguments().getParcelable("_route");
        EventBusHolder.getInstance().post(new OnFinishEvent());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rate_driver, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reviewField = view.findViewById(R.id.review);
        ratingBar = view.findViewById(R.id.rate_route_bar);
        TextView name = view.findViewById(R.id.name);
        // Both names must be non-empty for substring(0, 1); each gets its first letter
        // upper-cased, so "anna" becomes "Anna".
        name.setText(StringUtils.joinName(cabHistory.driver_info.first_name.substring(0, 1).toUpperCase() + cabHistory.driver_info.first_name.substring(1), cabHistory.driver_info.last_name.substring(0, 1).toUpperCase() + cabHistory.driver_info.last_name.substring(1)));
        view.findViewById(R.id.submit_review).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ratings below one whole star, such as 0.5, truncate to 0 and are refused before any
        // request is sent.
        if ((int) ratingBar.getRating() < 1) {
            Toast.makeText(getActivity(), "Please rate it first", Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialogFragment.show(getActivity());
        // The text is trimmed and the stars are truncated, so 4.5 is sent as 4.
        CabReviewRequest review = new CabReviewRequest(cabHistory.driver_info.id, cabHistory.cab_booked.id, reviewField.getText().toString().trim(), (int) ratingBar.getRating());

        // requireNonNull throws here at once if the callbacks manager is null; the same callback
        // goes to apiService and to the request.
        RateDriverCallback callback = new RateDriverCallback(this, Objects.requireNonNull(callbacks));
        apiService(callback).rateDriver(review, callback);
    }
}
