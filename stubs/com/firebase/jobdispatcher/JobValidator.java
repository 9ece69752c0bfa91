// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry serves.
package com.firebase.jobdispatcher;

import java.util.List;

public interface JobValidator {
    /** Returns the problems found, or null when the job is valid. */
    List<String> validate(JobParameters job);
}
