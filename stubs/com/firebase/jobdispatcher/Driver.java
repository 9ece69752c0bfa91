// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry serves.
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);

    JobValidator getValidator();
}
