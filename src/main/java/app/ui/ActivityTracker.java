package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.ui.list.SessionSaver;

/**
 * Follows the activities of the app: whether one of them is in the foreground, and saves the
 * session with each activity's state so it can be restored after the process was killed.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Called once with the next activity that comes to the foreground.
     */
    public interface ResumeListener {
        void onResumed(Activity activity);
    }

    public static ActivityTracker instance;

    public Context context;
    public SessionSaver sessionSaver;
    public boolean resumed;
    public ResumeListener resumeListener;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null && sessionSaver != null) {
            sessionSaver.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
        ResumeListener listener = resumeListener;
        if (listener != null) {
            listener.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (sessionSaver != null && sessionSaver.enabled) {
            sessionSaver.saveState(outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
