/*
 * Immutable pair of text and size, which ToolTipView.setToolTip applies to the bubble.
 */
package com.garlevio.cab.tooltip;

/**
 * The content of a tooltip: its text and the text size in sp.
 */
public class ToolTipData {
    public final int textSize;
    public final String text;

    public ToolTipData(int textSize, String text) {
        this.textSize = textSize;
        this.text = text;
    }
}
