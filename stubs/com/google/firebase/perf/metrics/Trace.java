// Stand-in for a Firebase Performance trace (com.google.firebase:firebase-perf): keeps its start
// and stop times and its counters; nothing is uploaded.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, Long> counters = new HashMap<>();
    private long startTimeMs = -1;
    private long endTimeMs = -1;

    private Trace(String name) {
        this.name = name;
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public void start() {
        if (startTimeMs < 0) {
            startTimeMs = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        if (startTimeMs >= 0 && endTimeMs < 0) {
            endTimeMs = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void incrementMetric(String metricName, long incrementBy) {
        Long current = counters.get(metricName);
        counters.put(metricName, (current == null ? 0L : current) + incrementBy);
    }
}
