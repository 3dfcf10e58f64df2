package com.garlevio.cab.widgets;

/**
 * Which way a row may be swiped off the list.
 */
public enum SwipeDirection {
    /**
     * Either way; the default.
     */
    BOTH,
    /**
     * Toward the start edge only: left, or right in a right-to-left layout.
     */
    START
}
