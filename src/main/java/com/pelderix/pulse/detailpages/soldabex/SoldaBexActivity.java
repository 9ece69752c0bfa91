/*
 * Gives the tablet-independent variant of the shared base activity a static factory for its launch
 * intent.
 */
package com.pelderix.pulse.detailpages.soldabex;

import android.app.Activity;
import android.content.Intent;

import app.soldabex.SoldaBexBaseActivity;

public class SoldaBexActivity extends SoldaBexBaseActivity {

    public static Intent createIntent(Activity ctx) {
        return new Intent(ctx, SoldaBexActivity.class);
    }
}
