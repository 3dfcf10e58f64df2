/*
 * Screen that lists the user's booked cabs, built on EventFragment, from which it inherits
 * callbacks and apiService. onAttach creates the adapter. onViewCreated wires the state view,
 * pull-to-refresh, list, swipe-to-dismiss helper and item taps, and starts the first load;
 * BookedCabsCallback later fills the adapter and the state view. Swiping a row hands it to
 * BookedCabsSwipeListener, and cancelCab sends the cancellation whose reply CancelCabCallback
 * applies. From onCreate to onDestroy the fragment also listens on the shared event bus and
 * reloads on every RefreshEvent.
 */
package com.garlevio.cab.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.RefreshEvent;
import com.garlevio.cab.communication.response.CancelCabRequest;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.widgets.MultiStateView;
import com.garlevio.cab.widgets.SwipeDirection;
import com.garlevio.cab.widgets.SwipeToDismissTouchListener;
import com.garlevio.cab.widgets.SwipeCallbacks;
import com.garlevio.cab.widgets.UndoMode;

import java.util.Objects;

/**
 * Lists the user's booked cabs. Swiping a row away cancels that booking once the undo chance has
 * passed.
 */
public class BookedCabsFragment extends EventFragment {

    private SwipeToDismissTouchListener swipeHelper;
    /**
     * Package-private so that the callbacks in this package can switch between content and empty.
     */
    MultiStateView stateView;

    /**
     * Package-private because the load callback, the swipe listener and the click listener all
     * read or change it.
     */
    BookedCabsAdapter adapter;

    private SwipeCallbacks swipeListener;
    /**
     * Assigned in onViewCreated; BookedCabsCallback stops its spinner when a reply arrives.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * The swipe listener is built in the constructor so it exists before onViewCreated hands it to
     * the swipe helper.
     */
    public BookedCabsFragment() {
        swipeListener = new BookedCabsSwipeListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so RefreshEvents reach the
        // fragment for its whole created life, including while it is paused.
        EventBusHolder.getInstance().register(this);
    }

    /**
     * Any RefreshEvent reloads the list right away; it is not deferred through dispatchEvent.
     */
    public void onEvent(final RefreshEvent event) {
        loadBookedCabs(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter is created on attach so it exists before onViewCreated binds it to the list.
        adapter = new BookedCabsAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, which leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_my_routes, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
        // Stops the swipe helper from calling back into this fragment after destruction.
        // swipeHelper is only assigned in onViewCreated.
        swipeHelper.callbacks = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        // The request is asynchronous, so its callback runs after refreshLayout below is assigned.
        loadBookedCabs(true);
        refreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        refreshLayout.setColorSchemeColors(R.color.darkTheme, R.color.green, R.color.orange);
        refreshLayout.setColorScheme(R.color.darkTheme, R.color.green, R.color.orange);

        refreshLayout.setOnRefreshListener(new BookedCabsRefreshListener(this));
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        // The helper reports each dismissed row to swipeListener, which removes the row and
        // returns the undo action.
        swipeHelper = new SwipeToDismissTouchListener(listView, swipeListener, UndoMode.SINGLE_UNDO);
        // Rows are dismissed only by swipes toward the start edge.
        swipeHelper.setSwipeDirection(SwipeDirection.START);

        listView.setOnItemClickListener(new BookedCabsItemClickListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The server replies with the remaining bookings, and CancelCabCallback replaces the list with
     * them.
     */
    void cancelCab(CancelCabRequest cancelCabRequest) {
        // requireNonNull fails right away if no callbacks manager is set, rather than later inside
        // the callback.
        CancelCabCallback callback = new CancelCabCallback(this, Objects.requireNonNull(callbacks));
        // apiService registers the callback before cancelCab is called, so the reply is tied to
        // the fragment's lifecycle.
        apiService(callback).cancelCab(cancelCabRequest , callback);
    }

    /**
     * show_loading goes to BookedCabsCallback, which passes it on to the adapter's updateItems.
     */
    void loadBookedCabs(boolean show_loading) {
        BookedCabsCallback callback = new BookedCabsCallback(this, Objects.requireNonNull(callbacks), show_loading);
        apiService(callback).getMyBookedCab(callback);
    }
}
