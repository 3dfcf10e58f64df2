/*
 * Builds a read-only profile screen for another user from the fragment arguments. onCreate reads
 * the user and the route list. onViewCreated sets up the RecyclerView and calls bindSections,
 * which fills one SectionedBinderAdapter with a binder per row, keyed by UserProfileSection. The
 * addBinder calls follow the enum order, and the route rows and the car section are optional.
 * onCreateView inflates the layout that onViewCreated then searches for R.id.recycler_view.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.cab.R;
import com.garlevio.cab.adapters.profile.AmenitiesRowBinder;
import com.garlevio.cab.adapters.profile.CarRowBinder;
import com.garlevio.cab.adapters.profile.ProfileRow;
import com.garlevio.cab.adapters.profile.RateRowBinder;
import com.garlevio.cab.adapters.profile.ReviewRowBinder;
import com.garlevio.cab.adapters.profile.RouteRowBinder;
import com.garlevio.cab.adapters.profile.Section;
import com.garlevio.cab.adapters.profile.SectionedBinderAdapter;
import com.garlevio.cab.adapters.profile.VerificationRowBinder;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.ScreenTracker;

import java.util.ArrayList;

/**
 * Another user's profile, opened from one of that user's routes: the routes it was opened with
 * come first, then the same sections as ProfileFragment.
 */
public class UserProfileFragment extends EventFragment {

    /**
     * Section order of this screen; the route section holds one row per route.
     */
    enum UserProfileSection implements Section {
        PROFILE_ROUTE_SECTION,
        PROFILE_REVIEW_SECTION,
        PROFILE_AMENETIES_SECTION,
        PROFILE_VERIFICATION_SECTION,
        PROFILE_CAR_SECTION,
        PROFILE_RATE_SECTION
    }

    /**
     * Set in onViewCreated; it is null before the view exists.
     */
    private RecyclerView recyclerView;
    /**
     * Read from the "_user" argument. bindSections uses it without a null check, so the argument
     * must be present.
     */
    User user;
    /**
     * Null when no "_route" list was passed; bindSections then adds no route rows.
     */
    ArrayList<Route> routes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Navigator.openUserRoutes puts a list under "_route", not a single route.
        user = getArguments().getParcelable("_user");
        routes = getArguments().getParcelableArrayList("_route");
        // Tracked in onCreate, so a view recreated on the same instance is not tracked again.
        ScreenTracker.trackScreen("USER_PROFILE_VIEW");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = ((RecyclerView) view.findViewById(R.id.recycler_view));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Called after the layout manager is set, and again each time the view is recreated, which
        // builds a new adapter.
        bindSections();
    }

    private void bindSections() {
        final SectionedBinderAdapter<UserProfileSection, ProfileRow> adapter = new SectionedBinderAdapter<>();

        if (routes != null) {
            for (Route route : routes) {
                adapter.addBinder(UserProfileSection.PROFILE_ROUTE_SECTION, new RouteRowBinder(getActivity(), route));
            }
        }

        adapter.addBinder(UserProfileSection.PROFILE_REVIEW_SECTION, new ReviewRowBinder(getActivity(), user));

        adapter.addBinder(UserProfileSection.PROFILE_AMENETIES_SECTION, new AmenitiesRowBinder(getActivity(), user));

        adapter.addBinder(UserProfileSection.PROFILE_VERIFICATION_SECTION, new VerificationRowBinder(getActivity(), user));

        // Only a user with a vehicle gets the car section
        if (user.vehicle != null && user.vehicle.size() > 0) {
            adapter.addBinder(UserProfileSection.PROFILE_CAR_SECTION, new CarRowBinder(getActivity(), user));
        }

        adapter.addBinder(UserProfileSection.PROFILE_RATE_SECTION, new RateRowBinder(getActivity(), user));

        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_v12, container, false);
    }
}
