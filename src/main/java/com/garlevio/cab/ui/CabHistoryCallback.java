/*
 * Receives the finished-cab history reply for CabHistoryFragment and passes a non-empty list to
 * the fragment's adapter with a full update. A null or empty list leaves the adapter as it was,
 * and a failure is only logged.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.CabHistory;
import com.garlevio.cab.util.DashLog;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CabHistoryCallback extends CallbacksManager.CancelableCallback {
    final CabHistoryFragment fragment;

    CabHistoryCallback(CabHistoryFragment fragment, CallbacksManager callbacks) {
        // The qualified superclass call binds this inner-class instance to the given manager; a
        // null manager throws a NullPointerException here.
        callbacks.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object obj, Response response) {
        // Unchecked cast: the response body must be a List of CabHistory.
        onHistoryLoaded((List<CabHistory>) obj, response);
    }

    protected void onHistoryLoaded(List<CabHistory> cabHistoryResponse, Response response) {
        if (null != cabHistoryResponse && cabHistoryResponse.size() > 0) {
            fragment.adapter.updateItems(cabHistoryResponse, true);
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        DashLog.debug("getCabHistory>>", "error");
    }
}
