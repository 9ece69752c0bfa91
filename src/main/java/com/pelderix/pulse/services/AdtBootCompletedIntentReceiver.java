package com.pelderix.pulse.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefs.RootDetector;
import app.prefs.SecurePrefs;
import b.e.a.m_2;
import b.e.a.y;
import b.g.a.c.e.e_2;
import b.g.a.c.e.f;

import com.firebase.jobdispatcher.ValidationEnforcer;

/**
 * Broadcast receiver for android.intent.action.BOOT_COMPLETED
 */
public final class AdtBootCompletedIntentReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {

    // Null intents and any action other than boot completed are ignored.
    if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

      e_2.d.a(context, f.a_5);

      int resultCode = e_2.d.a(context, f.a_5);

      // 0: available, 18: updating, 2: update required
      if (resultCode == 0
          || resultCode == 18
          || resultCode == 2) {

        // Only the three codes above schedule AdtFitphJobService under the "STORAGE_SAFETY_CHECK"
        // tag. All other codes go to the branch below.
        b.e.a.f dispatcher = new b.e.a.f(context);
        ValidationEnforcer enforcer = new ValidationEnforcer(dispatcher.a_5);
        m_2.b_2 builder = new m_2.b_2(enforcer);
        builder.b_5 = AdtFitphJobService.class.getName();
        builder.j = false;
        builder.e = y.a(0, 1);
        builder.d = "STORAGE_SAFETY_CHECK";
        dispatcher.a(builder.h());
      } else {
        // Secure prefs are wiped only when the check returned another code and the device reports
        // as rooted.
        if (RootDetector.getInstance(context).isRooted()) {
          SecurePrefs securePrefs = SecurePrefs.getInstance();
          // The shared instance is initialised with this context before clearing, because at boot
          // nothing else has set it up.
          securePrefs.init(context);
          securePrefs.clear();
        }
      }
    }
  }
}
