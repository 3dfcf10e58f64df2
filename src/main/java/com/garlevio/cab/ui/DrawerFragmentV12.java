/*
 * Shows the navigation drawer for the fragment_drawer_v12 layout. The header tracks the logged-in
 * user through event-bus events and AppPreferences. Menu taps reach onItemClick, which opens the
 * chosen screen and then posts DrawerCloseRunnable. The header view and the log-out link reuse
 * that same switch by passing their view ids as positions. The bus is joined in onCreate, the
 * views exist only after onViewCreated, and setDrawerLayout must run with an attached activity
 * before any close can be posted.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.ItemClickListener;
import com.garlevio.cab.communication.LoggedInUserUpdatedEvent;
import com.garlevio.cab.communication.UserLogOutEvent;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DialogHelper;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.RideUtils;

/**
 * Drawer for the V12 layout: the same header and log-out handling as DrawerFragment, with
 * R.array.drawer_items_v12 and DrawerAdapterV12.
 */
public class DrawerFragmentV12 extends EventFragment implements View.OnClickListener, ItemClickListener {


    /**
     * Found through the activity in setDrawerLayout; stays null before that call.
     */
    View navigationDrawerView;
    /**
     * While this is null, closeDrawerDelayed skips posting the close.
     */
    DrawerLayout drawerLayout;
    private TextView firstNameView;
    private TextView lastNameView;
    private TextView logOutView;
    private ImageView profileImageView;
    /**
     * Null stands for a guest; onCreate and the two onEvent handlers are its only writers.
     */
    private User currentUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = AppPreferences.getCurrentUser();
        // Subscribing this early lets events arrive while the view fields are still null, which
        // updateProfile tolerates.
        EventBusHolder.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Leaves the bus before the fragment is destroyed, matching the register call in onCreate.
        EventBusHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    public void onEvent(LoggedInUserUpdatedEvent event) {
        // Uses the user object from the event directly.
        currentUser = event.mMe;
        updateProfile();
    }

    public void onEvent(UserLogOutEvent event) {
        // Forwards the event through dispatchEvent first, then reloads the user from preferences
        // and repaints the header.
        dispatchEvent(event);
        currentUser = AppPreferences.getCurrentUser();
        updateProfile();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer_v12, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(android.R.color.white));
        firstNameView = (TextView) view.findViewById(R.id.firstName);
        lastNameView = (TextView) view.findViewById(R.id.lastName);

        view.findViewById(R.id.drawer_top_layout).setOnClickListener(this);
        logOutView = (TextView) view.findViewById(R.id.logOut);
        logOutView.setOnClickListener(this);

        profileImageView = (ImageView) view.findViewById(R.id.profileImage);
        updateProfile();
        // Row taps come back to this fragment as ItemClickListener calls carrying the row
        // position.
        DrawerAdapterV12 drawerAdapter = new DrawerAdapterV12(getResources().getStringArray(R.array.drawer_items_v12), getActivity(), this);
        RecyclerView drawerList = (RecyclerView) view.findViewById(R.id.recycler_view);
        drawerList.setHasFixedSize(true);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        drawerList.setAdapter(drawerAdapter);
    }

    private void updateProfile() {
        // Skips the update until the three text views are bound; onViewCreated calls this once
        // binding is done.
        if (firstNameView != null && lastNameView != null && logOutView != null) {
            if (currentUser == null) {
                firstNameView.setText(getString(R.string.not_a_member));
                lastNameView.setText(getString(R.string.join_now));
                // Without a user the header shows the not-a-member and join-now strings and the
                // dummy_user placeholder image, and hides the log-out link.
                ImageLoader.loadWithPlaceholder(getActivity(), profileImageView, "dummy", ResourcesCompat.getDrawable(getResources(), R.drawable.dummy_user, null));
                logOutView.setVisibility(View.GONE);
            } else {
                firstNameView.setText(currentUser.first_name);
                lastNameView.setText(currentUser.last_name);
                logOutView.setVisibility(View.VISIBLE);
                ImageLoader.loadWithPlaceholder(getActivity(), profileImageView, currentUser.photo, ResourcesCompat.getDrawable(getResources(), R.drawable.dummy_user, null));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view's id as the position, routing header and log-out clicks through
        // onItemClick.
        onItemClick(view, view.getId());
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        // Calls getActivity(), so this must run after the fragment is attached.
        this.navigationDrawerView = getActivity().findViewById(R.id.navigation_drawer);
        this.drawerLayout = drawerLayout;
    }

    private void closeDrawerDelayed() {
        if (drawerLayout != null) {
            // Posts DrawerCloseRunnable to the drawer layout with a 500 ms delay; does nothing if
            // no layout was set.
            drawerLayout.postDelayed(new DrawerCloseRunnable(this), 500);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions 0 to 4 come from the V12 adapter and the R.id cases from onClick; generated
        // resource ids lie far above 4, so they do not clash. Example: tapping row 4 dials the
        // hotline_number string, then the close is posted.
        switch (position) {
            case 0:
                Navigator.openBookCab(getActivity());
                break;
            case 1:
                Navigator.openMyBookingsList(getActivity());
                break;
            case 2:
                openSupport();
                break;
            case 3:
                Navigator.openPickAndDrops(getActivity());
                break;
            case 4:
                RideUtils.makeCall(getActivity(), getString(R.string.hotline_number));
                break;

            case R.id.drawer_top_layout: // Profile Page
                // A guest is sent to login; otherwise the profile screen opens with the user
                // reloaded from AppPreferences.
                if (currentUser == null) {
                    Navigator.openLogin(getActivity());
                } else {
                    Navigator.openUserProfile(getActivity(), AppPreferences.getCurrentUser());
                }
                break;

            case R.id.logOut: // LogOut
                // Shows a confirm dialog and hands the outcome to LogoutDialogCallbackV12; no
                // log-out happens directly here.
                DialogHelper.showConfirmMessageDialog(getActivity(), getString(R.string.log_out),
                        getString(R.string.log_out_now), getString(R.string.log_out),
                        getString(R.string.cancel), new LogoutDialogCallbackV12(this));
                break;
        }
        // Runs for every position, whether or not it matched a case.
        closeDrawerDelayed();
    }

    /**
     * The support row leads to the events screen.
     */
    private void openSupport() {
        Navigator.openEvents(getActivity());
    }
}
