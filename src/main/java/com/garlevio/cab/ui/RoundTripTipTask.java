/*
 * Posted task that shows the round-trip tooltip, anchored to the round-trip label when it still
 * exists, and increments the stored "roundToolTip" count.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.R;
import com.garlevio.cab.tooltip.ToolTipData;
import com.garlevio.cab.tooltip.ToolTipView;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Preferences;

class RoundTripTipTask implements Runnable {
    final PostRouteFragment fragment;

    RoundTripTipTask(PostRouteFragment postRouteFragment) {
        this.fragment = postRouteFragment;
    }

    @Override
    public void run() {
        // The task runs some time after it is posted, so the fragment may be detached by then; in
        // that case nothing happens.
        if (this.fragment.getActivity() != null) {
            try {
                int toolTipCount = Preferences.getInt(this.fragment.getActivity(), "roundToolTip");
                ToolTipData data = new ToolTipData(12, this.fragment.getString(R.string.select_round_trip));
                // The new tooltip replaces the fragment's tooltip field, so onDestroy can clear
                // its anchor.
                this.fragment.tooltip = new ToolTipView(this.fragment.getActivity(), 0);
                this.fragment.tooltip.setToolTip(data);
                if (this.fragment.roundTripLabel != null) {
                    this.fragment.tooltip.setAnchorView(this.fragment.roundTripLabel);
                }
                this.fragment.tooltip.show(1);
                Preferences.saveInt(this.fragment.getActivity(), "roundToolTip", toolTipCount + 1);
            } catch (Exception e) {
                DashLog.debug("showRoundToolTip>>", "showRoundToolTip() Error");
            }
        }
    }
}
