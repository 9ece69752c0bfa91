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
    public static final boolean startTrace(String str) {
        boolean z = true;
        if (str != null && str.length() != 0) {
            z = false;
        }
        // Null and empty keys are rejected with false.
        if (z) {
            return false;
        }
        // Starting a key that is already running returns false and leaves the first trace
        // untouched.
        if (traces.containsKey(str)) {
            return false;
        }
        HashMap traces2 = traces;
        Trace trace = FirebasePerformance.startTrace(str);
        Intrinsics.checkExpressionValueIsNotNull((Object) trace, "FirebasePerformance.startTrace(key)");
        traces2.put(str, trace);
        return true;
    }

    /**
     * Returns true for any non-empty key, even one with no running trace; false only for null or
     * empty.
     */
    public static final boolean stopTrace(String str) {
        boolean z = true;
        if (str != null && str.length() != 0) {
            z = false;
        }
        if (z) {
            return false;
        }
        if (traces.containsKey(str)) {
            Trace trace = traces.remove(str);
            if (trace != null) {
                trace.stop();
            }
        }
        return true;
    }

    /**
     * Adds 1 to metric str2 on the running trace for str; a key with no trace still returns true,
     * and a null metric name throws.
     */
    public static final boolean incrementMetric(String str, String str2) {
        if (str2 != null) {
            boolean z = true;
            if (str != null && str.length() != 0) {
                z = false;
            }
            if (z) {
                return false;
            }
            Trace trace = traces.get(str);
            if (trace != null) {
                trace.incrementMetric(str2, 1L);
            }
            return true;
        }
        Intrinsics.checkParameterIsNotNull(str2, "event");
        throw null;
    }
}
