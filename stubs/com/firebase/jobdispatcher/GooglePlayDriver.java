// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry serves:
// instead of Google Play services, this driver starts the job's JobService at once with the
// ACTION_EXECUTE intent, whatever the trigger's window.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GooglePlayDriver implements Driver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public int schedule(Job job) {
        Intent intent = new Intent(JobService.ACTION_EXECUTE).setClassName(context, job.getService());
        intent.putExtra(JobService.EXTRA_TAG, job.getTag());
        intent.putExtra(JobService.EXTRA_RECURRING, job.isRecurring());
        context.startService(intent);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public JobValidator getValidator() {
        return job -> {
            List<String> errors = new ArrayList<>();
            if (job.getService() == null) {
                errors.add("Service can't be null");
            }
            if (job.getTag() == null) {
                errors.add("Tag can't be null");
            }
            return errors.isEmpty() ? null : errors;
        };
    }
}
