/*
 * Runnable posted for MatchedRidesFragment. It shows a tooltip about recent posted routes,
 * anchored to the given view when there is one, and counts each display in preferences.
 */
package com.garlevio.cab.ui;

import android.view.View;

import com.garlevio.cab.R;
import com.garlevio.cab.tooltip.ToolTipData;
import com.garlevio.cab.tooltip.ToolTipView;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Preferences;

class RecentRoutesToolTipRunnable implements Runnable {

    final MatchedRidesFragment fragment;
    /**
     * May be null. The tooltip is then shown without an anchor.
     */
    final View anchor;

    RecentRoutesToolTipRunnable(MatchedRidesFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;

    }

    @Override
    public void run() {
        // The post may run after the fragment has detached; nothing is shown then.
        if (fragment.getActivity() == null) return;
        // Any Exception while reading, building or showing is caught and logged at debug level. If
        // it happens before the save, the stored count stays as it was.
        try {
            // The count read from "recentToolTip_1", plus one, is written back to it, the
            // key onCreateOptionsMenu checks.
            int run = Preferences.getInt(fragment.getActivity(), "recentToolTip_1");
            // The message comes from string resources, so getString needs the fragment to be
            // attached, which the check above ensures.
            String msg = fragment.getString(R.string.recent_posted_route_tooltip_msg);
            ToolTipData toolTip = new ToolTipData(12, msg);
            ToolTipView view = new ToolTipView(fragment.getActivity(), 0);
            view.setToolTip(toolTip);

            if (anchor != null) {
                view.setAnchorView(anchor);
            }
            view.show(2);
            // stored count keeps the tooltip from being shown again
            Preferences.saveInt(fragment.getActivity(), "recentToolTip_1", run + 1);
        } catch (Exception ex) {
            DashLog.debug("showRoundToolTip>>", "showRoundToolTip() Error");
        }

    }
}
