/*
 * Same as HelpFAQActivity, except that createIntent builds an intent targeting this class instead.
 */
package com.pelderix.pulse;

import android.app.Activity;
import android.content.Intent;

import app.ui.BaseHelpFaqActivity;

public class HelpFAQActivityTablet extends BaseHelpFaqActivity{

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, HelpFAQActivityTablet.class);
    }
}
