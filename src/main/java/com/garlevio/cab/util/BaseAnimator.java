/*
 * Wraps one nineoldandroids AnimatorSet that subclasses fill through getAnimatorSet. setDuration
 * and addListener return this for chaining, and start applies the stored duration to the whole set
 * before starting it.
 */
package com.garlevio.cab.util;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

public abstract class BaseAnimator {

    /**
     * Read only by start(), so set it before calling start(). The default is one second.
     */
    private long durationMillis = 1000L;

    private AnimatorSet animatorSet = new AnimatorSet();

    public void start() {
        animatorSet.setDuration(durationMillis);
        animatorSet.start();
    }

    public BaseAnimator setDuration(long millis) {
        this.durationMillis = millis;
        return this;
    }

    public BaseAnimator addListener(Animator.AnimatorListener listener) {
        animatorSet.addListener(listener);
        return this;
    }

    public void stop() {
        animatorSet.cancel();
    }

    /**
     * Only the listeners are removed; the set and its animations stay, and it can be started
     * again.
     */
    public void release() {
        animatorSet.removeAllListeners();
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }
}
