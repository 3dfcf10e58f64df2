/*
 * Lists the user's chat summaries and opens a conversation with the other party when one is
 * tapped. The list is loaded through MessagesCallback when the view is created, and again whenever
 * a RefreshInboxEvent arrives from the event bus. The fragment passes that event to dispatchEvent,
 * and the InboxRefreshListener registered for it in onCreate reloads the list with clearExisting
 * set.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.cab.R;
import com.garlevio.cab.adapter.BaseRecyclerAdapter;
import com.garlevio.cab.communication.RecyclerViewOnItemClick;
import com.garlevio.cab.communication.RefreshInboxEvent;
import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.MultiStateView;

public class InboxFragment extends EventFragment implements RecyclerViewOnItemClick {

    MultiStateView stateView;

    InboxAdapter adapter;


    /**
     * Read once in onCreate; onItemClick compares message user ids against it.
     */
    private User currentUser;

    public InboxFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentUser = AppPreferences.getCurrentUser();

        // Binds RefreshInboxEvent to InboxRefreshListener, which the dispatchEvent call in
        // onEventMainThread relies on.
        registerHandler(RefreshInboxEvent.class, new InboxRefreshListener(this));

        ScreenTracker.trackScreen("INBOX_VIEW");
        // This registration lets onEventMainThread receive refresh events; onDestroy unregisters.
        EventBusHolder.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // A new adapter is made for each created view, so earlier items are not carried over.
        adapter = new InboxAdapter(getActivity());

        stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Each new view loads into its new adapter. clearExisting is false here; refresh events
        // pass true.
        loadChats(true, false);

    }

    public void onEventMainThread(RefreshInboxEvent update) {
        DashLog.debug(">>RefreshInbox", "onEvent");
        dispatchEvent(update);
    }

    void loadChats(boolean reload, boolean clearExisting) {
        // A refresh that arrives while the fragment is detached sends no request.
        if (getActivity() != null) {
            MessagesCallback callback = new MessagesCallback(this, callbacks, clearExisting);
            apiService(callback).getChatSummary(callback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
    }

    @Override
    public void onItemClick(int position, BaseRecyclerAdapter adapter) {
        Message item = (Message) adapter.getItem(position);
        Bundle bundle = new Bundle();

        // The conversation is with whoever is not the current user. If the user received the
        // message, the sender is passed as "_user"; otherwise the recipient is.
        if (currentUser.id == item.to_user.id) {
            bundle.putParcelable("_user", item.from_user);
        } else {
            bundle.putParcelable("_user", item.to_user);
        }

        Navigator.openMessages(getActivity(), bundle);
    }
}
