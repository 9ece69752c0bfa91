// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry serves:
// a job's service, tag and recurrence.
package com.firebase.jobdispatcher;

public final class Job implements JobParameters {

    private final String service;
    private final String tag;
    private final boolean recurring;

    Job(String service, String tag, boolean recurring) {
        this.service = service;
        this.tag = tag;
        this.recurring = recurring;
    }

    @Override
    public String getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isRecurring() {
        return recurring;
    }

    public static final class Builder {
        private final ValidationEnforcer validator;
        private String serviceClassName;
        private String tag;
        private boolean recurring;

        Builder(ValidationEnforcer validator) {
            this.validator = validator;
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            this.serviceClassName = serviceClass == null ? null : serviceClass.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** The stand-in driver runs every job at once, so the trigger is not kept. */
        public Builder setTrigger(JobTrigger trigger) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Job build() {
            Job job = new Job(serviceClassName, tag, recurring);
            validator.ensureValid(job);
            return job;
        }
    }
}
