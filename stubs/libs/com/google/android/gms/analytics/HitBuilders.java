// Stand-in for com.google.android.gms.analytics.HitBuilders of play-services-analytics, whose
// served versions fail to load beside play-services-location 15.0.1.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        /**
         * A screen view hit: the hit type "&t" is "screenview".
         */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
