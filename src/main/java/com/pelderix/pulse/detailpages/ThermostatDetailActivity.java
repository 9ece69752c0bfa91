/*
 * Phone thermostat detail screen. newIntent stores the device id under the key deviceId, which is
 * lowercase, unlike the camera screens' keys.
 */
package com.pelderix.pulse.detailpages;

import android.app.Activity;
import android.content.Intent;

import app.device.detail.ThermostatDetailBaseActivity;

public final class ThermostatDetailActivity extends ThermostatDetailBaseActivity {

    public static Intent newIntent(Activity activity, String deviceId) {
        return new Intent(activity, ThermostatDetailActivity.class)
                .putExtra("deviceId", deviceId);
    }
}
