package com.pelderix.pulse.detailpages;

import android.app.Activity;
import android.content.Intent;

import app.device.detail.DeviceDetailBaseActivity2;

public final class LockDetailActivity extends DeviceDetailBaseActivity2 {
    /**
     * Explicit intent carrying no extras or flags.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, LockDetailActivity.class);
    }
}
