package com.garlevio.cab.util;

public final class AnalyticsHolder {

    public static b.a.a.c_2 instance;

    /**
     * Built on the first call and reused after that. Because the field is public, it can also be
     * replaced directly.
     */
    public static b.a.a.c_2 getInstance() {
        if (instance == null) {
            instance = b.a.a.c_2.a()
                    .a(false)
                    .b(false)
                    .a();
        }
        return instance;
    }
}
