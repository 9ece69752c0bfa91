/*
 * Activity whose behavior all comes from PushIntroActivity; createIntent builds an explicit intent
 * to it from an activity.
 */
package com.pelderix.pulse.urbanairship;

import android.app.Activity;
import android.content.Intent;

import app.airship.PushIntroActivity;

public class PushIntroActivityPhone extends PushIntroActivity {

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, PushIntroActivityPhone.class);
    }
}
