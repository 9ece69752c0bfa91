package com.pelderix.pulse.detailpages.soldabex;

import android.app.Activity;
import android.content.Intent;

import app.soldabex.SoldaBexBaseActivity;

public class SoldaBexActivityTablet extends SoldaBexBaseActivity {

    /**
     * Targets the tablet subclass; both variants share SoldaBexBaseActivity and differ only
     * in class.
     */
    public static Intent createIntent(Activity ctx) {
        return new Intent(ctx, SoldaBexActivityTablet.class);
    }
}
