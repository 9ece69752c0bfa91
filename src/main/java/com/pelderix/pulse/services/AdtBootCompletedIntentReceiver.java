/*
 * On device boot, checks Google Play services and acts on the result. If Play services is
 * available, updating or needs an update, it schedules a one-off "STORAGE_SAFETY_CHECK" job for
 * AdtFitphJobService through Firebase JobDispatcher, which runs on the Play driver. In any other
 * state nothing is scheduled; instead the secure preferences are wiped, but only when the root
 * detector reports the device as rooted.
 */
package com.pelderix.pulse.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefs.RootDetector;
import app.prefs.SecurePrefs;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

/**
 * Broadcast receiver for android.intent.action.BOOT_COMPLETED
 */
public final class AdtBootCompletedIntentReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {

    // Checking the action means a receiver fired by any other broadcast, or given a null intent,
    // does nothing.
    if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

      GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);

      int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);

      // 0: available, 18: updating, 2: update required
      if (resultCode == 0
          || resultCode == 18
          || resultCode == 2) {

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Job.Builder builder = dispatcher.newJobBuilder();
        builder.setService(AdtFitphJobService.class);
        builder.setRecurring(false);
        // The window is zero to one second, so the job should run almost at once; it is
        // non-recurring, so each boot schedules one run.
        builder.setTrigger(Trigger.executionWindow(0, 1));
        builder.setTag("STORAGE_SAFETY_CHECK");
        dispatcher.schedule(builder.build());
      } else {
        // On this branch a device that is not rooted is left alone. On a rooted one, init is given
        // the context before clear runs.
        if (RootDetector.getInstance(context).isRooted()) {
          SecurePrefs securePrefs = SecurePrefs.getInstance();
          securePrefs.init(context);
          securePrefs.clear();
        }
      }
    }
  }
}
