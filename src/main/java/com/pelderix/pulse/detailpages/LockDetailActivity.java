/*
 * Phone lock detail screen built on LockDetailBaseActivity. newIntent builds a plain launch intent
 * with no extras.
 */
package com.pelderix.pulse.detailpages;

import android.app.Activity;
import android.content.Intent;

import app.device.detail.LockDetailBaseActivity;

public final class LockDetailActivity extends LockDetailBaseActivity {
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, LockDetailActivity.class);
    }
}
