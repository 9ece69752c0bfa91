package com.pelderix.pulse.services;

import app.prefs.RootDetector;
import app.prefs.SecurePrefs;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Storage safety check scheduled at boot ("STORAGE_SAFETY_CHECK"): secure prefs are wiped when the
 * device reports as rooted.
 */
public final class AdtFitphJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        if (RootDetector.getInstance(this).isRooted()) {
            SecurePrefs securePrefs = SecurePrefs.getInstance();
            securePrefs.init(this);
            securePrefs.clear();
        }
        // The check runs to its end here; nothing is left running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
