/*
 * Routes the job queue's log calls to DashLog under one tag, formatting each message with
 * String.format before it is logged.
 */
package com.garlevio.cab;

import com.path.android.jobqueue.log.CustomLogger;
import com.garlevio.cab.util.DashLog;

class JobLoggerAdapter implements CustomLogger {
    final Garlevio garlevio;

    JobLoggerAdapter(Garlevio garlevio) {
        this.garlevio = garlevio;
    }

    @Override
    public boolean isDebugEnabled() {
        // Always false, so the job queue treats debug output as off.
        return false;
    }

    @Override
    public void d(String s, Object... objects) {
        // The message and arguments follow String.format rules, so a format specifier in s without
        // a matching argument throws here.
        DashLog.debug(">>Job>>", String.format(s, objects));
    }

    @Override
    public void e(Throwable throwable, String s, Object... objects) {
        DashLog.errorWithException(">>Job>>", String.format(s, objects), throwable);
    }

    @Override
    public void e(String s, Object... objects) {
        DashLog.error(">>Job>>", String.format(s, objects));
    }
}
