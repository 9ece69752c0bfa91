package com.pelderix.pulse.detailpages.soldabex;

import android.app.Activity;
import android.content.Intent;

import app.soldabex.SoldaBexActivity2;

public class SoldaBexActivityTablet extends SoldaBexActivity2 {

    /**
     * Targets the tablet subclass; both variants share SoldaBexActivity2 and differ only
     * in class.
     */
    public static Intent createIntent(Activity ctx) {
        return new Intent(ctx, SoldaBexActivityTablet.class);
    }
}
