// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry serves:
// applies a validator and refuses invalid jobs.
package com.firebase.jobdispatcher;

import java.util.List;

public class ValidationEnforcer implements JobValidator {

    private final JobValidator validator;

    public ValidationEnforcer(JobValidator validator) {
        this.validator = validator;
    }

    @Override
    public List<String> validate(JobParameters job) {
        return validator.validate(job);
    }

    public final void ensureValid(JobParameters job) {
        List<String> errors = validate(job);
        if (errors != null && !errors.isEmpty()) {
            throw new IllegalArgumentException("JobParameters is invalid: " + errors);
        }
    }
}
