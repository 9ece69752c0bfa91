// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry serves:
// the dispatcher hands each job to its driver, which runs it at once.
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;

    private final Driver driver;
    private final ValidationEnforcer validator;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
        this.validator = new ValidationEnforcer(driver.getValidator());
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder(validator);
    }

    public int schedule(Job job) {
        return driver.schedule(job);
    }
}
