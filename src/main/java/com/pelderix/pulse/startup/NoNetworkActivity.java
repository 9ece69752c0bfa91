package com.pelderix.pulse.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.device.ui.DeviceState;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;

import common.util.CommonUtils;

/**
 * NoNetworkActivity implements the error handling UI when connectivity is lost. In this case,
 * there is a button to retry.
 */
public final class NoNetworkActivity extends Activity {
    public static final String TAG = NoNetworkActivity.class.getSimpleName();

    public static Intent newIntent(final Context context) {
        return new Intent(context, NoNetworkActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(DeviceState.getInstance().isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup_failed);

        TextView version = (TextView) findViewById(R.id.version_text);
        if (version != null) {
            version.setText(getString(R.string.version_name, "8.9.4"));
        }
        TextView failedMsg = (TextView) findViewById(R.id.fail_text);
        Button button = (Button) findViewById(R.id.relaunch);

        failedMsg.setText(R.string.no_network);
        button.setVisibility(View.VISIBLE);

        // Analytics runs only on first creation. A recreation with saved state is not counted
        // again.
        if (savedInstanceState == null) {
            AnalyticsManager.getInstance().trackScreen("no_network_screen");
            AnalyticsManager.getInstance().logEvent("startup", "launched", "no_network", 1L);
        }

        // If the online check fails, the screen stays as it is, and the tap is still logged as a
        // retry.
        button.setOnClickListener(
                v -> {
                    // retry connection
                    AnalyticsManager.getInstance().logEvent("no_network", "user_select", "retry", 1L);

                    // if device has network connectivity, go to splash screen
                    if (CommonUtils.isOnline(NoNetworkActivity.this)) {
                        startActivity(new Intent(NoNetworkActivity.this, SplashScreenActivity.class));
                        // Finishing keeps this error screen off the back stack once the splash
                        // screen takes over.
                        finish();
                    }
                });
    }
}
