package com.pelderix.pulse.security;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.device.ui.DeviceState;
import app.prefs.RootDetector;
import app.prefs.SafetyNetClient;
import app.prefs.SafetyNetResult;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;

import timber.log.Timber;

/**
 * Checks the device in the background: whether it is rooted and, when asked, what a SafetyNet
 * attestation says about it. The outcome goes to analytics.
 */
public final class SecurityCheckService extends IntentService {
    public static final String EXTRA_ATTEST = "EXTRA_ATTEST";

    public static final Companion Companion = new Companion();
    public static final Companion intentFactory = Companion;

    public SecurityCheckService() {
        super("SecurityCheckService");
    }

    public static final class Companion {
        public Intent createIntent(Context context, boolean attest) {
            return new Intent(context, SecurityCheckService.class).putExtra(EXTRA_ATTEST, attest);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        String model = DeviceState.getInstance().model;
        boolean rooted = RootDetector.getInstance(this).isRooted();
        analytics.logEvent("security_check", rooted ? "rooted" : "not_rooted", model, 1L);
        if (intent != null && intent.getBooleanExtra(EXTRA_ATTEST, false)) {
            try {
                SafetyNetResult result = new SafetyNetClient(this, getString(R.string.safetynet_api_key)).attest();
                analytics.logEvent("security_check", "safetynet_cts_" + result.isCtsProfileMatch, model, 1L);
                analytics.logEvent("security_check", "safetynet_basic_" + result.isBasicIntegrity, model, 1L);
            } catch (Exception e) {
                Timber.e(e, "SafetyNet attestation failed");
                analytics.logEvent("security_check", "safetynet_error", model, 1L);
            }
        }
    }
}
