package com.garlevio.cab;

import com.d.a.a.e.a_2;
import com.garlevio.cab.util.DashLog;

class JobLoggerAdapter implements a_2 {
    final Garlevio garlevio;

    JobLoggerAdapter(Garlevio garlevio) {
        this.garlevio = garlevio;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(String s, Object... objects) {
        DashLog.debug(">>Job>>", String.format(s, objects));
    }

    @Override
    public void a(Throwable throwable, String s, Object... objects) {
        DashLog.errorWithException(">>Job>>", String.format(s, objects), throwable);
    }

    @Override
    public void b(String s, Object... objects) {
        DashLog.error(">>Job>>", String.format(s, objects));
    }
}
