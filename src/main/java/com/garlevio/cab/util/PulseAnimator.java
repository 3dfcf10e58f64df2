package com.garlevio.cab.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Pulse animator scales given view from minimum to maximum scale and back
 *
 */
public class PulseAnimator extends BaseAnimator {
    /**
     * minimum scale value used by animation
     * maximum scale value used by animation
     */
    private float minScale, maxScale;

    /**
     * The no-argument constructor leaves minScale and maxScale at 0.
     */
    public PulseAnimator() {
        super();
    }

    /**
     * Constructor
     *
     * @param minScale minimum scaling factor
     * @param maxScale maximum scaling factor
     */
    public PulseAnimator(float minScale, float maxScale) {
        // The values are not checked; minScale may exceed maxScale.
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    /**
     * Applies pulsing on specified view
     */
    public void pulse(View view) {
        // Both axes get the same values, minScale, maxScale, minScale, so width and height stay in
        // proportion.
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "scaleY", new float[]{minScale, maxScale, minScale}),
                ObjectAnimator.ofFloat(view, "scaleX", new float[]{minScale, maxScale, minScale}));
    }
}
