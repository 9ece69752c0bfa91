// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry serves.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getService();

    String getTag();

    boolean isRecurring();
}
