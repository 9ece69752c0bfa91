/*
 * Routes app launch to one of three screens and then finishes itself. After secure storage is
 * initialised, a device with storage disabled goes to the rooted-device screen, one without a
 * network goes to the no-network screen, and any other goes to login through the shared Navigator.
 */
package com.pelderix.pulse.startup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ui.PulseBaseActivity;
import app.navigation.Navigator;
import app.navigation.NavigatorHolder;
import app.prefs.SecurePrefs;

import com.pelderix.pulse.security.SecurityCheckService;

import common.util.CommonUtils;


public final class SplashScreenActivity extends PulseBaseActivity {
    public static final String TAG20 = SplashScreenActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context applicationContext = getApplicationContext();
        // Secure storage is (re)initialised first: init re-runs the root check that sets
        // SecurePrefs.storageDisabled, read below.
        SecurePrefs.getInstance().init(applicationContext);

        final String msg = "onCreate() the activity: " + this + " isTaskRoot() = " + isTaskRoot();

        String action = getIntent().getAction();
        boolean hasCategory = getIntent().hasCategory(Intent.CATEGORY_LAUNCHER);
        // Routing is skipped only for a launcher MAIN intent that starts this activity on top of
        // an existing task.
        if (isTaskRoot() || (!hasCategory)
                || action == null || action.equals(Intent.ACTION_MAIN) == false) {
            final SecurePrefs securePrefs = SecurePrefs.getInstance();
            final Navigator navigator = NavigatorHolder.getInstance().navigator;
            if (SecurePrefs.storageDisabled) {
                // The security check service is started before the rooted screen opens.
                startService(SecurityCheckService.intentFactory.createIntent(this, false));

                // show the "rooted device" error UI, and exit
                startActivity(RootedDeviceActivity.newIntent(this));
            } else if (!CommonUtils.isNetworkAvailable(applicationContext)) {
                startActivity(NoNetworkActivity.newIntent(this));
            } else {
                navigator.openLogin(this, "splash");
            }
        }
        // Runs on every path, including a skipped route, so the splash screen never stays open.
        finish();
    }

}
