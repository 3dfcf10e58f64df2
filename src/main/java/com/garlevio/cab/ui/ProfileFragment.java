/*
 * Shows a user's profile as a RecyclerView of sections built from the User in the "_user"
 * argument. bindSections creates a new SectionedBinderAdapter each time, adding review, amenities,
 * verification, an optional car section and rate binders in that order, and sets it on the list.
 * OnProfileUpdateEvent arrives from the event bus and is handed to dispatchEvent; in onCreate a
 * ProfileUpdateRunnable was registered for that class, and it stores the new user and calls
 * bindSections.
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
import com.garlevio.cab.adapters.profile.SectionedBinderAdapter;
import com.garlevio.cab.adapters.profile.VerificationRowBinder;
import com.garlevio.cab.communication.OnProfileUpdateEvent;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.ScreenTracker;

public class ProfileFragment extends EventFragment {
    private RecyclerView recyclerView;
    /**
     * Package-private so ProfileUpdateRunnable can replace it; bindSections reads it afresh on
     * every call.
     */
    User user;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null user here makes bindSections throw when it reads user.vehicle.
        user = getArguments().getParcelable("_user");
        EventBusHolder.getInstance().register(this);
        registerHandler(OnProfileUpdateEvent.class, new ProfileUpdateRunnable(this));
        ScreenTracker.trackScreen("USER_PROFILE_VIEW");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView = ((RecyclerView) view.findViewById(R.id.recycler_view));
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // bindSections needs recyclerView, which is assigned just above; a call before
        // onViewCreated would find it null.
        bindSections();
    }


    public void onEvent(OnProfileUpdateEvent event) {
        dispatchEvent(event);
    }


    /**
     * A new adapter is built on every call, so an update replaces the whole list rather than
     * changing single rows.
     */
    final void bindSections() {
        final SectionedBinderAdapter<ProfileSection, ProfileRow> adapter = new SectionedBinderAdapter<>();

        adapter.addBinder(ProfileSection.PROFILE_REVIEW_SECTION, new ReviewRowBinder(getActivity(), user));

        adapter.addBinder(ProfileSection.PROFILE_AMENETIES_SECTION, new AmenitiesRowBinder(getActivity(), user));

        adapter.addBinder(ProfileSection.PROFILE_VERIFICATION_SECTION, new VerificationRowBinder(getActivity(), user));

        // Only register the car section if the user has a vehicle
        if (user.vehicle != null && user.vehicle.size() > 0) {
            adapter.addBinder(ProfileSection.PROFILE_CAR_SECTION, new CarRowBinder(getActivity(), user));
        }

        adapter.addBinder(ProfileSection.PROFILE_RATE_SECTION, new RateRowBinder(getActivity(), user));

        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_v12, container, false);
    }
}
