package com.elnotra.module.vpm.ui.fragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Life cycle flags to determine when it is safe to initialize a video
 */
public class LifecycleFlags implements LifecycleObserver {
    /**
     * Log output tag
     */
    public static final String TAG = "LifecycleFlags";
    /**
     * Flag for checking if the activity is in the foreground
     */
    public boolean appStarted;
    /**
     * Flag for whether the video surface holder is ready to start video playback
     */
    public boolean surfaceReady;

    /**
     * Both flags start false. appStarted changes only after this object is added as an observer of
     * a lifecycle.
     */
    public LifecycleFlags() {
    }

    /**
     * Sets the surface ready value.
     *
     * @param surfaceReady True if the surface is ready.
     */
    public void setSurfaceReady(boolean surfaceReady) {
        // This is set from the surface callbacks: true when the surface is ready, false when it is
        // lost.
        this.surfaceReady = surfaceReady;
    }

    /**
     * Determine if the application is running in the foreground
     *
     * @return True if the activity is running in the foreground.
     */
    public boolean isActive() {
        return appStarted;
    }

    /**
     * Determine whether the surface is ready for video playback.
     *
     * @return True if the surface is ready.
     */
    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    /**
     * The application is temporarily obscured, such as a call coming in
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void resetAppStarted() {
        // ON_STOP clears the flag, so a later check sees the app as not in the foreground until
        // ON_START arrives again.
        this.appStarted = false;
    }

    /**
     * On application start, the flag is enabled.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void setAppStarted() {
        this.appStarted = true;
    }
}
