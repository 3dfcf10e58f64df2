/*
 * Shows one user's ride history in a RecyclerView. The adapter is made in onCreate and outlives
 * the view. Every onViewCreated sends a new history request through a cancelable callback from the
 * inherited callbacks manager, and its reply replaces the adapter's items.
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
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Histories;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ScreenTracker;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HistoryRecyclerFragment extends EventFragment {

    private HistoryRecyclerAdapter adapter;

    private User user;

    public HistoryRecyclerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Must be present, because onViewCreated reads user.id for the request.
        this.user = arguments.getParcelable("_user");

        ScreenTracker.trackScreen("RIDE_HISTORY_VIEW");

        // Created before the view, so a recreated view is given the same adapter and its items.
        adapter = new HistoryRecyclerAdapter(getActivity());

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The user's history fills the adapter, as HistoryCallback does for the list version.
        CallbacksManager.CancelableCallback<Histories> callback = callbacks.new CancelableCallback<Histories>() {
            @Override
            protected void onSuccess(Histories histories, Response response) {
                if (histories != null && histories.results != null) {
                    // refresh is true, so each reply replaces the items instead of adding to them.
                    // A null reply or results list keeps what was there.
                    adapter.updateItems(histories.results, true);
                }
            }

            @Override
            protected void onFailure(RetrofitError error) {
                DashLog.errorWithException("HistoryRecycler", "Exception Fetch History", error);
            }
        };
        // The request goes through apiService with the callback passed twice, once to apiService
        // and once to receive the reply, as in FindCaptainsFragment.loadDrivers.
        apiService(callback).getHistory(user.id, callback);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_v12, container, false);

        return view;
    }
}
