/*
 * Tablet thermostat detail screen. newIntent stores the device id under the same lowercase
 * deviceId key as the phone variant.
 */
package com.pelderix.pulse.detailpages;

import android.app.Activity;
import android.content.Intent;

import app.device.detail.ThermostatDetailBaseActivity;

public final class ThermostatDetailActivityTablet extends ThermostatDetailBaseActivity {
    public static Intent newIntent(Activity activity , String deviceId) {
        return new Intent(activity, ThermostatDetailActivityTablet.class)
                .putExtra("deviceId", deviceId);
    }
}
