package com.pelderix.pulse.tutorial;

import android.content.Context;
import android.content.Intent;

import app.tutorial.TutorialDetailActivity2;

public class TutorialDetailActivityTablet extends TutorialDetailActivity2 {

    public static Intent createIntent(Context context) {
        // Explicit intent for this tablet variant of the shared tutorial detail screen.
        return new Intent(context, TutorialDetailActivityTablet.class);
    }
}
