/*
 * Phone partner detail screen built on DeviceDetailPartnersActivity. newIntent stores the given
 * provider name under the PROVIDER_NAME extra.
 */
package com.pelderix.pulse.detailpages;

import android.app.Activity;
import android.content.Intent;

import app.device.detail.DeviceDetailPartnersActivity;

public final class PartnersDetailActivity extends DeviceDetailPartnersActivity {

    public static Intent newIntent(Activity activity, String providerName) {
        return new Intent(activity, PartnersDetailActivity.class)
                .putExtra("PROVIDER_NAME", providerName);
    }
}
