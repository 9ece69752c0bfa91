/*
 * Tablet partner detail screen built on DeviceDetailPartnersActivity. newIntent stores the given
 * provider name under the same PROVIDER_NAME extra key.
 */
package com.pelderix.pulse.detailpages;

import android.app.Activity;
import android.content.Intent;

import app.device.detail.DeviceDetailPartnersActivity;

public final class PartnersDetailActivityTablet extends DeviceDetailPartnersActivity {

    public static Intent newIntent(Activity activity, String providerName) {
        return new Intent(activity, PartnersDetailActivityTablet.class)
                .putExtra("PROVIDER_NAME", providerName);
    }
}
