// Stand-in for com.google.android.gms.analytics.Tracker of play-services-analytics, whose served
// versions fail to load beside play-services-location 15.0.1: keeps every hit it is sent, with the
// tracker's own fields, in a list that runs and tests can read.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    /**
     * Stays set, so every later hit carries the name.
     */
    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    /**
     * Records the hit's fields over the tracker's own.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        hits.add(hit);
    }

    public List<Map<String, String>> getHits() {
        // Not in the library's Tracker; gives a copy, so a caller cannot change the recorded hits.
        return new ArrayList<>(hits);
    }
}
