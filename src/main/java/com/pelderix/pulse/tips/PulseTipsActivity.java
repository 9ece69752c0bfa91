/*
 * Gives an explicit launch intent with no extras for a tips screen whose behavior comes entirely
 * from BasePulseTipsActivity.
 */
package com.pelderix.pulse.tips;

import android.content.Context;
import android.content.Intent;

import app.shared.core.tips.BasePulseTipsActivity;

public final class PulseTipsActivity extends BasePulseTipsActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PulseTipsActivity.class);
    }

}
