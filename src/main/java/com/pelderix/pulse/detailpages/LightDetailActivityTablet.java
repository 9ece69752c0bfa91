/*
 * Tablet light detail screen built on LightDetailBaseActivity. newIntent builds a plain launch
 * intent with no extras.
 */
package com.pelderix.pulse.detailpages;

import android.app.Activity;
import android.content.Intent;

import app.device.detail.LightDetailBaseActivity;

public final class LightDetailActivityTablet extends LightDetailBaseActivity {

	public static Intent newIntent(Activity activity) {
		return new Intent(activity, LightDetailActivityTablet.class);
	}
}
