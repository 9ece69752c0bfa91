/*
 * Builds launch intents for the phone camera detail screen, with or without a category and
 * selected camera.
 */
package com.pelderix.pulse.detailpages;

import android.content.Context;
import android.content.Intent;

import app.device.detail.DeviceDetailActivity;

public class CameraDetailActivity extends DeviceDetailActivity {
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, CameraDetailActivity.class);
    }

    public static Intent newIntentWithCamera(Context packageContext, String category, String deviceId) {
        // REORDER_TO_FRONT brings an existing instance of this activity forward in its task
        // instead of stacking a new one.
        return new Intent(packageContext, CameraDetailActivity.class)
                .putExtra("CATEGORY", category)
                .putExtra("SELECTED_CAMERA", deviceId)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    }
}
