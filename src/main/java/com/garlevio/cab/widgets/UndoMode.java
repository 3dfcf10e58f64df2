package com.garlevio.cab.widgets;

/**
 * How many swipes can wait for undo at once.
 */
public enum UndoMode {
    /**
     * One: a new swipe makes the waiting one final.
     */
    SINGLE_UNDO
}
