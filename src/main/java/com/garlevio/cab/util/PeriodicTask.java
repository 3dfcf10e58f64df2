package com.garlevio.cab.util;

public abstract class PeriodicTask {

    /**
     * Read only by start(), so set it before calling start(). The default is one second.
     */
    private long intervalMillis = 1000L;

    private com.c.a.d timer = new com.c.a.d();

    public void start() {
        timer.b(intervalMillis);
        timer.a();
    }

    public PeriodicTask setInterval(long millis) {
        this.intervalMillis = millis;
        return this;
    }

    public PeriodicTask addListener(com.c.a.b_2 listener) {
        timer.a(listener);
        return this;
    }

    public void stop() {
        timer.b();
    }

    public void release() {
        timer.g();
    }

    public com.c.a.d getTimer() {
        return timer;
    }
}
