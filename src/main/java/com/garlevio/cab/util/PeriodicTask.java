package com.garlevio.cab.util;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

public abstract class PeriodicTask {

    /**
     * Read only by start(), so set it before calling start(). The default is one second.
     */
    private long intervalMillis = 1000L;

    private AnimatorSet timer = new AnimatorSet();

    public void start() {
        timer.setDuration(intervalMillis);
        timer.start();
    }

    public PeriodicTask setInterval(long millis) {
        this.intervalMillis = millis;
        return this;
    }

    public PeriodicTask addListener(Animator.AnimatorListener listener) {
        timer.addListener(listener);
        return this;
    }

    public void stop() {
        timer.cancel();
    }

    public void release() {
        timer.removeAllListeners();
    }

    public AnimatorSet getTimer() {
        return timer;
    }
}
