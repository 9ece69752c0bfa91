/*
 * Shows the startup failure screen with a rooted-device message and, on first creation only,
 * reports to analytics which root indicators the device shows. RootBeer decides whether the device
 * counts as rooted. If it does, each indicator is tested and logged on its own under the "rooted"
 * category, with the device name as label. If it does not, the app's own RootDetector
 * superuser-file check may still log one event. A native check that fails to load is logged as
 * "rootbeer_crash" rather than stopping the activity, and every gain of window focus sends an
 * Apptentive interaction.
 */
package com.pelderix.pulse.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import app.device.ui.DeviceState;
import b.a.a.d.analytics.AnalyticsManager;
import app.apptentive.ApptentiveHelper;
import app.prefs.RootDetector;
import com.scottyab.rootbeer.Const;
import com.scottyab.rootbeer.RootBeer;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * RootedDeviceActivity implements the error handling UI shown on a rooted device and reports
 * which root indicators were found.
 */
public final class RootedDeviceActivity extends Activity {
    public static Intent newIntent(final Context context) {
        return new Intent(context, RootedDeviceActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and setContentView: landscape for
        // tablets, portrait for phones.
        if(DeviceState.getInstance().isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Uses the same failure layout as the no-network screen. This screen leaves the relaunch
        // button as the layout defines it.
        setContentView(R.layout.startup_failed);

        TextView version = (TextView) findViewById(R.id.version_text);
        if (version != null) {
            version.setText(getString(R.string.version_name, "8.9.4"));
        }

        TextView failedMsg = (TextView) findViewById(R.id.fail_text);

        failedMsg.setText(R.string.rooted_device);

        // Checks and events run only on first creation, so a rotation or other re-creation does
        // not report the device again.
        if (savedInstanceState == null) {
            AnalyticsManager.getInstance().trackScreen("rooted_screen");
            AnalyticsManager.getInstance().logEvent("startup", "launched", "rooted", 1L);

            RootDetector rootDetector = RootDetector.getInstance(this);
            AnalyticsManager analytics = AnalyticsManager.getInstance();
            DeviceState deviceState = DeviceState.getInstance();
            String deviceName = deviceState != null ? deviceState.deviceName : "Unknown";
            if (analytics != null) {
                RootBeer rootChecker = new RootBeer(rootDetector.appContext);
                boolean rooted;
                try {
                    // A native library that cannot load surfaces as UnsatisfiedLinkError. That
                    // error is logged and the device is treated as rooted, so the detailed checks
                    // below still run.
                    rooted = rootChecker.isRooted() || rootChecker.detectRootCloakingApps();
                } catch (UnsatisfiedLinkError e) {
                    analytics.logEvent("rootbeer_crash", "is_rooted", deviceName, 1L);
                    rooted = true;
                }
                // Each indicator is tested and logged separately, so one device can produce
                // several "rooted" events.
                if (rooted) {
                    // Report each root indicator that matched
                    if (rootChecker.checkForBinary("busybox")) {
                        analytics.logEvent("rooted", "busy_box_binary", deviceName, 1L);
                    }
                    if (rootChecker.checkForDangerousProps()) {
                        analytics.logEvent("rooted", "dangerous_props", deviceName, 1L);
                    }
                    // The native check is guarded again because, after the fallback above, its
                    // library may still be unavailable.
                    try {
                        if (rootChecker.checkForRootNative()) {
                            analytics.logEvent("rooted", "root_native", deviceName, 1L);
                        }
                    } catch (UnsatisfiedLinkError e) {
                        analytics.logEvent("rootbeer_crash", "root_native", deviceName, 1L);
                    }
                    if (rootChecker.checkForRWPaths()) {
                        analytics.logEvent("rooted", "rw_paths", deviceName, 1L);
                    }
                    if (rootChecker.checkForBinary("su")) {
                        analytics.logEvent("rooted", "su_binary", deviceName, 1L);
                    }
                    if (rootChecker.checkSuExists()) {
                        analytics.logEvent("rooted", "su_exists", deviceName, 1L);
                    }
                    // RootBeer's known package lists are copied into the arrays that the detection
                    // calls search for.
                    ArrayList<String> dangerousApps = new ArrayList<>();
                    dangerousApps.addAll(Arrays.asList(Const.knownDangerousAppsPackages));
                    if (rootChecker.detectPotentiallyDangerousApps(dangerousApps.toArray(new String[0]))) {
                        analytics.logEvent("rooted", "dangerous_apps", deviceName, 1L);
                    }
                    if (rootChecker.detectRootCloakingApps()) {
                        analytics.logEvent("rooted", "root_cloak_apps", deviceName, 1L);
                    }
                    ArrayList<String> rootManagementApps = new ArrayList<>();
                    rootManagementApps.addAll(Arrays.asList(Const.knownRootAppsPackages));
                    if (rootChecker.detectRootManagementApps(rootManagementApps.toArray(new String[0]))) {
                        analytics.logEvent("rooted", "root_mgmt_apps", deviceName, 1L);
                    }
                    String tags = Build.TAGS;
                    // A build tagged "test-keys" is signed with test keys rather than release
                    // keys.
                    if (tags != null && tags.contains("test-keys")) {
                        analytics.logEvent("rooted", "test_keys", deviceName, 1L);
                    }
                } else if (rootDetector.hasSuperuserFiles()) {
                    analytics.logEvent("rooted", "my_su_exists", deviceName, 1L);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This fires on every focus gain, not only the first, so returning from a dialog or
        // another app sends the interaction again.
        if (hasFocus) {
            ApptentiveHelper.sendInteraction(this, "rooted_screen");
        }
    }
}
