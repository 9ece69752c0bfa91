package b.a.a.d.analytics;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PerformanceTraces {
    /**
     * Running traces keyed by name; a key is present only from startTrace until stopTrace removes
     * it.
     */
    public static final HashMap<String, Trace> traces = new HashMap<>();

    /**
     * Starts a trace for the key unless the key is empty or a trace for it is already running.
     */
    public static final boolean startTrace(String key) {
        boolean keyEmpty = true;
        if (key != null && key.length() != 0) {
            keyEmpty = false;
        }
        // Null and empty keys are rejected with false.
        if (keyEmpty) {
            return false;
        }
        // Starting a key that is already running returns false and leaves the first trace
        // untouched.
        if (traces.containsKey(key)) {
            return false;
        }
        Trace trace = FirebasePerformance.startTrace(key);
        Intrinsics.checkExpressionValueIsNotNull(trace, "FirebasePerformance.startTrace(key)");
        traces.put(key, trace);
        return true;
    }

    /**
     * Returns true for any non-empty key, even one with no running trace; false only for null or
     * empty.
     */
    public static final boolean stopTrace(String key) {
        boolean keyEmpty = true;
        if (key != null && key.length() != 0) {
            keyEmpty = false;
        }
        if (keyEmpty) {
            return false;
        }
        if (traces.containsKey(key)) {
            Trace trace = traces.remove(key);
            if (trace != null) {
                trace.stop();
            }
        }
        return true;
    }

    /**
     * Adds 1 to the metric on the running trace for key; a key with no trace still returns true,
     * and a null metric name throws.
     */
    public static final boolean incrementMetric(String key, String metric) {
        if (metric != null) {
            boolean keyEmpty = true;
            if (key != null && key.length() != 0) {
                keyEmpty = false;
            }
            if (keyEmpty) {
                return false;
            }
            Trace trace = traces.get(key);
            if (trace != null) {
                trace.incrementMetric(metric, 1L);
            }
            return true;
        }
        Intrinsics.checkParameterIsNotNull(metric, "event");
        throw null;
    }
}
