/*
 * Lists the user's finished cab bookings. When the view is created, it sets up a vertical
 * RecyclerView with a fresh CabHistoryAdapter and then requests the history. CabHistoryCallback
 * fills the adapter through the package-visible field. Because each new view gets a new adapter,
 * every recreated view fetches the history again.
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
import com.garlevio.cab.util.ScreenTracker;

import java.util.Objects;

public class CabHistoryFragment extends EventFragment {
    CabHistoryAdapter adapter;
    private final String tag = HistoryListFragment.class.getSimpleName();

    public CabHistoryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("CAB_HISTORY_VIEW");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_v12, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created before loadHistory runs, so the callback finds a non-null adapter whenever the
        // reply arrives.
        adapter = new CabHistoryAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        loadHistory();

    }

    private void loadHistory() {
        // requireNonNull throws at once if the inherited callbacks manager is null.
        CabHistoryCallback callback = new CabHistoryCallback(this, Objects.requireNonNull(callbacks));
        apiService(callback).getUserFinishedCabHistory(callback);
    }
}
