/*
 * Shows a settings screen that hosts DefaultCameraFragment in a container, under a simple toolbar
 * with a title and a back button. onCreate must set the layout before it looks up the container
 * fragment and the toolbar views, because both lookups read from that layout.
 */
package com.pelderix.pulse.settings.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.settings.BaseScreenActivity;
import app.doorbell.settings.DefaultCameraFragment;

import com.pelderix.pulse.R;

public final class SettingsDefaultDashboardActivity extends BaseScreenActivity {
    public ImageView backButton;


    public TextView titleText;

    static {
        SettingsDefaultDashboardActivity.class.getSimpleName();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsDefaultDashboardActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_default_dashboard);

        // Attach the dashboard fragment only if it is not already present
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.flContainer_ASDD);
        // After a configuration change, the fragment manager restores the earlier fragment into
        // the container, so adding one again here would stack a second copy.
        if (fragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.flContainer_ASDD, new DefaultCameraFragment());
            ft.commit();
        }

        titleText = (TextView) findViewById(R.id.tv_simple_toolbar);
        backButton = (ImageView) findViewById(R.id.iv_back_simple);

        titleText.setText(getResources().getString(R.string.dash_view));

        // The back arrow only closes this activity, which returns to whatever screen launched it.
        backButton.setOnClickListener(view -> finish());

    }
}
