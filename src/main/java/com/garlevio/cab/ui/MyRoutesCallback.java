/*
 * Applies the my-routes reply to MyRoutesFragment. Every outcome stops the refresh spinner. A
 * non-empty result list goes to the adapter with forceReload passed on, while a null or empty
 * list, or a failure, switches to the empty state.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Routes;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.widgets.ViewState;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

class MyRoutesCallback extends CallbacksManager.CancelableCallback<Routes>{

    final MyRoutesFragment fragment;
    final boolean forceReload;

    MyRoutesCallback(MyRoutesFragment fragment, CallbacksManager manager, boolean forceReload) {
        manager.super();
        this.fragment = fragment;
        this.forceReload = forceReload;
    }

    @Override
    protected void onSuccess(Routes data, Response response) {
        handleRoutes(data, response);

    }

    protected void handleRoutes(Routes data, Response response) {
        fragment.refreshLayout.setRefreshing(false);
        // data itself must be non-null, since only its results list is checked.
        if (data.results != null && data.results.size() > 0) {
            fragment.multiStateView.setViewState(ViewState.CONTENT);
            fragment.adapter.updateItems(data.results,forceReload);
        } else {
            fragment.multiStateView.setViewState(ViewState.EMPTY);
            // On an empty result the adapter gets a new empty list, so old routes do not linger
            // behind the empty view.
            fragment.adapter.setItems(new ArrayList());
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        fragment.refreshLayout.setRefreshing(false);
        // A failure shows the empty state but leaves the adapter items as they were; the error is
        // logged with its exception.
        fragment.multiStateView.setViewState(ViewState.EMPTY);

        DashLog.errorWithException("Error", "Fetching Routes", error);
    }
}
