/*
 * Shows the recent-routes tooltip, attached to the anchor only when one is given. Each successful
 * showing is counted in preferences under "recentToolTip".
 */
package com.garlevio.cab;

import android.view.View;

import com.garlevio.cab.tooltip.ToolTipData;
import com.garlevio.cab.tooltip.ToolTipView;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Preferences;

class RoundToolTipRunnable implements Runnable {
    final TabbedActivity activity;
    final View anchorView;

    RoundToolTipRunnable(TabbedActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        try {
            // The count is read before showing and stored plus one only after show returns, so a
            // failure anywhere before the save skips the increment.
            int recentCount = Preferences.getInt(
                    activity, "recentToolTip");
            ToolTipData recordData = new ToolTipData(
                    12,
                    activity.getString(R.string.recent_posted_route_tooltip_msg));
            ToolTipView recentTooltip = new ToolTipView(activity, 0);
            recentTooltip.setToolTip(recordData);
            if (anchorView != null)
                recentTooltip.setAnchorView(anchorView);
            recentTooltip
                    .show(2);
            Preferences.saveInt(
                    activity,
                    "recentToolTip",
                    recentCount + 1);
        } catch (Exception e) {
            // Any exception is swallowed with a debug log, so a failed tooltip never reaches the
            // caller.
            DashLog.debug("showRoundToolTip>>",
                    "showRoundToolTip() Error");
        }
    }
}
