package com.garlevio.cab.util;

import android.view.View;

/**
 * Base class for animators, holding the animated view.
 *
 */
abstract class AnimatedView {
    /**
     * Set by subclass constructors only when they are given a non-null view.
     */
    View view;
}
