/*
 * Shows the reviews of one user, passed as a parcelable under "_user". The adapter is built and
 * the request started in onCreate, before the view exists. ReviewsCallback later fills the adapter
 * and sets stateView.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.widgets.MultiStateView;

import java.util.Objects;

public class ReviewsFragment extends EventFragment {
	ReviewsAdapter adapter;
	MultiStateView stateView;
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.user = getArguments().getParcelable("_user");
		// Without a user the fragment closes, and no adapter is created or request sent.
		if (user == null) {
			close();
		} else {
			adapter = new ReviewsAdapter(getActivity());
			loadReviews();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reviews, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		stateView = (MultiStateView) view.findViewById(R.id.multiStateView);

		final ListView listView = (ListView) view.findViewById(android.R.id.list);
		listView.setAdapter(adapter);

        Button requestRide = (Button) view.findViewById(R.id.btn_reuqest_ride);
        // The layout holds a ride request button that this screen hides.
        requestRide.setVisibility(View.GONE);

    }

    private void loadReviews() {
        // callbacks must already be set when onCreate runs; requireNonNull throws otherwise.
        ReviewsCallback callback = new ReviewsCallback(this, Objects.requireNonNull(callbacks));
        apiService(callback).getReviews(user.id, callback);
    }
}
