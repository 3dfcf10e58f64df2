package com.garlevio.cab;

/**
 * Attribute sets for obtainStyledAttributes, declared in res/values/attrs.xml. Each array lists its
 * attributes in the index order the view reads them, which is also their ascending id order.
 */
public final class Styleable {
    /**
     * 0: cb_color, 1: cb_pressedRingWidth.
     */
    public static final int[] CircleButton = new int[]{R.attr.cb_color, R.attr.cb_pressedRingWidth};
    /**
     * 0: ctv_circular, 1: ctv_text.
     */
    public static final int[] CircularTextView = new int[]{R.attr.ctv_circular, R.attr.ctv_text};
    /**
     * 0: kbv_layout, the layout holding the two slide images.
     */
    public static final int[] KenBurnsSupportView = new int[]{R.attr.kbv_layout};

    private Styleable() {
    }
}
