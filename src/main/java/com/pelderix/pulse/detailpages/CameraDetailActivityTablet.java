/*
 * Builds launch intents for the tablet camera detail screen, optionally carrying a category and
 * selected camera id.
 */
package com.pelderix.pulse.detailpages;

import android.content.Context;
import android.content.Intent;

import app.device.detail.DeviceDetailActivity;

public class CameraDetailActivityTablet extends DeviceDetailActivity {
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, CameraDetailActivityTablet.class);
    }

    public static Intent newIntentWithCamera(Context packageContext, String category, String deviceId) {
        // The extras use the same CATEGORY and SELECTED_CAMERA keys as the phone variant, but no
        // REORDER_TO_FRONT flag is added.
        return new Intent(packageContext, CameraDetailActivityTablet.class)
                .putExtra("CATEGORY", category)
                .putExtra("SELECTED_CAMERA", deviceId);
    }
}
