/*
 * Feeds the result of a history request into HistoryListFragment's adapter. refresh is passed
 * through to updateItems, and a failure is only logged, leaving the list as it was.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.response.Histories;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class HistoryCallback implements Callback {
    final HistoryListFragment fragment;
    /**
     * True for a first load; it comes from !nextPage in HistoryListFragment.loadHistory.
     */
    final boolean refresh;

    HistoryCallback(HistoryListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }
    @Override
    public void success(Object result, Response response) {
        handleHistories((Histories) result, response);
    }

    public void handleHistories(Histories histories, Response response) {
        DashLog.debug(fragment.tag, "Fetch histories "+ JsonHelper.toJson(histories));
        // A null reply or a null results list leaves the adapter untouched.
        if (histories != null && histories.results != null) {
            fragment.adapter.updateItems(histories.results, refresh);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        DashLog.errorWithException(fragment.tag, "Exception Fetch History", error);
    }
}
