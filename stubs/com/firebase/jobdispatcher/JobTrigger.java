// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry serves:
// when a job may run.
package com.firebase.jobdispatcher;

public class JobTrigger {

    JobTrigger() {
    }

    /** The stand-in driver runs jobs at once, so the window is only checked, not kept. */
    public static final class ExecutionWindowTrigger extends JobTrigger {
        ExecutionWindowTrigger() {
        }
    }
}
