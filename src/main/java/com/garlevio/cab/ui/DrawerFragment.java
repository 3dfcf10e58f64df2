/*
 * Drives the navigation drawer: a header with the user's name, photo and a log-out link sits above
 * a RecyclerView of menu entries built from R.array.drawer_items. The cached currentUser is read
 * from AppPreferences in onCreate and replaced by event-bus events, and each change repaints the
 * header through updateProfile. Adapter rows, the header and the log-out link all report clicks to
 * onItemClick, which opens the chosen screen and then schedules the drawer to close.
 * setDrawerLayout must be called while an activity is attached before any close can be scheduled.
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

public class DrawerFragment extends EventFragment implements View.OnClickListener, ItemClickListener {


    /**
     * Looked up from the activity in setDrawerLayout; null until then.
     */
    View navigationDrawerView;
    /**
     * Null until setDrawerLayout is called, and while it is null closeDrawerDelayed posts nothing.
     */
    DrawerLayout drawerLayout;
    private TextView firstNameView;
    private TextView lastNameView;
    private TextView logOutView;
    private ImageView profileImageView;
    /**
     * Null means nobody is logged in; the header and the profile click both branch on it.
     */
    private User currentUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = AppPreferences.getCurrentUser();
        // Registering here rather than in onViewCreated means events can arrive before the views
        // exist, which is why updateProfile checks them for null.
        EventBusHolder.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBusHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Takes the user carried by the event instead of reading preferences again.
     */
    public void onEvent(LoggedInUserUpdatedEvent event) {
        currentUser = event.mMe;
        updateProfile();
    }

    public void onEvent(UserLogOutEvent event) {
        // Passes the log-out event on through dispatchEvent before rereading the stored user, so
        // the header shows the guest view when preferences no longer hold a user.
        dispatchEvent(event);
        currentUser = AppPreferences.getCurrentUser();
        updateProfile();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer, container, false);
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
        // The adapter gets this fragment as its ItemClickListener, so row taps land in onItemClick
        // with the row position.
        DrawerAdapter drawerAdapter = new DrawerAdapter(getResources().getStringArray(R.array.drawer_items), getActivity(), this);
        RecyclerView drawerList = (RecyclerView) view.findViewById(R.id.recycler_view);
        drawerList.setHasFixedSize(true);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        drawerList.setAdapter(drawerAdapter);
    }

    private void updateProfile() {
        // Does nothing until onViewCreated has bound the views; onViewCreated calls this again
        // once they exist, so the header is filled either way.
        if (firstNameView != null && lastNameView != null && logOutView != null) {
            if (currentUser == null) {
                firstNameView.setText(getString(R.string.not_a_member));
                lastNameView.setText(getString(R.string.join_now));
                // Guest state: the invitation texts, the dummy_user drawable as placeholder for a
                // fixed source string, and the log-out link hidden because there is no session.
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
        // Feeds the view id in as the position, so the header and the log-out link share the
        // switch in onItemClick with the adapter rows.
        onItemClick(view, view.getId());
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        // Calls getActivity(), so this must run only while the fragment is attached.
        this.navigationDrawerView = getActivity().findViewById(R.id.navigation_drawer);
        this.drawerLayout = drawerLayout;
    }

    private void closeDrawerDelayed() {
        if (drawerLayout != null) {
            // Queues CloseDrawerRunnable on the drawer layout to run 500 ms later; nothing is
            // posted when no layout was set.
            drawerLayout.postDelayed(new CloseDrawerRunnable(this), 500);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Small values are adapter positions and the R.id cases are view ids; they stay apart
        // because generated resource ids are far above 9. Positions 5 and 7 have no case, so
        // tapping them only schedules the close. Example: position 8 opens the pick-and-drop
        // screen, then the close is posted.
        switch (position) {
            case 0:
                Navigator.openTabbed(getActivity(), 0, false, getString(R.string.app_name));
                break;
            case 1:
                Navigator.openTabbed(getActivity(), 1, false, getString(R.string.app_name));
                break;
            case 2:
                Navigator.openMyRoutes(getActivity());
                break;
            case 3:
                Navigator.openMyBookingActivity(getActivity());
                break;
            case 4:
                openSupport();
                break;
            case 6:
                Navigator.openBookCab(getActivity());
                break;
            case 8:
                Navigator.openPickAndDrops(getActivity());
                break;
            case 9:
                RideUtils.makeCall(getActivity(), getString(R.string.hotline_number));
                break;

            case R.id.drawer_top_layout: // Profile Page
                // Guests go to login; a logged-in user's profile opens with the user read again
                // from AppPreferences rather than the cached field.
                if (currentUser == null) {
                    Navigator.openLogin(getActivity());
                } else {
                    Navigator.openUserProfile(getActivity(), AppPreferences.getCurrentUser());
                }
                break;

            case R.id.logOut: // LogOut
                // Log-out waits for confirmation; LogoutDialogCallback receives the dialog's
                // result.
                DialogHelper.showConfirmMessageDialog(getActivity(), getString(R.string.log_out),
                        getString(R.string.log_out_now), getString(R.string.log_out),
                        getString(R.string.cancel), new LogoutDialogCallback(this));
                break;
        }
        // Reached after every case, including unmatched positions and the log-out dialog.
        closeDrawerDelayed();
    }

    /**
     * The support entry opens the events screen through Navigator.
     */
    private void openSupport() {
        Navigator.openEvents(getActivity());
    }
}
