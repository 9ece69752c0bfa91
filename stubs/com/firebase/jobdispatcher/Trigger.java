// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry serves.
package com.firebase.jobdispatcher;

public final class Trigger {

    private Trigger() {
    }

    /** A window in seconds from now; start must not be negative nor after end. */
    public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Window start can't be negative or after window end");
        }
        return new JobTrigger.ExecutionWindowTrigger();
    }
}
