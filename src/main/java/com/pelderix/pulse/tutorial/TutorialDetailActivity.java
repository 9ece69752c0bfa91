/*
 * Activity whose behavior all comes from TutorialDetailBaseActivity; createIntent builds the
 * explicit intent that starts this class.
 */
package com.pelderix.pulse.tutorial;

import android.content.Context;
import android.content.Intent;

import app.tutorial.TutorialDetailBaseActivity;

public class TutorialDetailActivity extends TutorialDetailBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, TutorialDetailActivity.class);
    }

}
