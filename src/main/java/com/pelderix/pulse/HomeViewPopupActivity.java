/*
 * Supplies the launch intent for a popup screen built on BaseHomeViewPopupActivity, carrying the
 * device URL under the "DEVICE_DATA" extra key.
 */
package com.pelderix.pulse;

import android.content.Context;
import android.content.Intent;

import app.shared.core.BaseHomeViewPopupActivity;

public class HomeViewPopupActivity extends BaseHomeViewPopupActivity {

    public static Intent createIntent(Context context, String deviceUrl) {
        return new Intent(context, HomeViewPopupActivity.class).putExtra("DEVICE_DATA", deviceUrl);
    }

}
