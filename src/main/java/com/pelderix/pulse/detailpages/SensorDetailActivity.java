/*
 * Phone sensor detail screen with no members; all behaviour is inherited.
 */
package com.pelderix.pulse.detailpages;

import app.device.detail.DeviceDetailSensorsActivity;

public final class SensorDetailActivity extends DeviceDetailSensorsActivity {
}
