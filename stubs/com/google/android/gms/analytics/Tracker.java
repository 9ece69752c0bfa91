// Stand-in for the Google Analytics tracker (com.google.android.gms:play-services-analytics-impl):
// keeps the tracker-wide parameters and every hit sent, with those parameters merged in.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();
    final List<Map<String, String>> sentHits = new ArrayList<>();

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        sentHits.add(merged);
    }
}
