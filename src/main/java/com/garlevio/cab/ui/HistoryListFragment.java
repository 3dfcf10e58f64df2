/*
 * Shows one user's ride history in a ListView with a placeholder header and loads it once when the
 * view is created. Scrolling is reported to the inherited scrollListener, tagged with this page's
 * position.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ScreenTracker;

public class HistoryListFragment extends AbstractScrollFragment implements AbsListView.OnScrollListener {

    /**
     * Log tag, also read by HistoryCallback.
     */
    final String tag = HistoryListFragment.class.getSimpleName();

    /**
     * Package-visible so HistoryCallback can push loaded items into it; it is created in
     * onViewCreated.
     */
    HistoryAdapter adapter;

    private ListView listView;

    private int position;
    private User user;

    public HistoryListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // "POS" identifies this page in onScroll calls. "_user" must be present, since
        // loadHistory reads user.id.
        this.position = arguments.getInt("POS");
        this.user = arguments.getParcelable("_user");

        ScreenTracker.trackScreen("RIDE_HISTORY_VIEW");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        this.listView = (ListView) view.findViewById(android.R.id.list);

        View header = inflater.inflate(R.layout.view_header_placeholder, listView, false);
        // The header is added before setAdapter in onViewCreated, which ListView requires on older
        // Android versions. It is also counted in the firstVisibleItem and totalItemCount values
        // that onScroll forwards.
        listView.addHeaderView(header);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnScrollListener(this);

        adapter = new HistoryAdapter(getActivity());
        listView.setAdapter(adapter);

        // A first page, not a next one: HistoryCallback gets refresh true, and updateItems
        // replaces the items.
        loadHistory(false);
    }

    /**
     * nextPage is inverted into the callback's refresh flag, so false gives refresh true. The
     * request sends only user.id, with no page argument.
     */
    private void loadHistory(boolean nextPage) {
        Api.SERVICE.getHistory(user.id, new HistoryCallback(this, !nextPage));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no listener set, scroll events are ignored.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DashLog.debug(tag, "onDestroy() called");
    }
}
