/*
 * Shows the default dashboard camera settings screen. The activity inflates its layout and places
 * a DefaultCameraFragment in the container. It then wires a simple toolbar: the title is the dash
 * camera string and the back arrow closes the screen.
 */
package com.pelderix.pulse.settings.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.settings.BaseScreenActivity;
import app.doorbell.settings.DefaultCameraFragment;

import com.pelderix.pulse.R;

/**
 *
 * <code><pre>
 * CLASS:
 *  Activity for displaying default dashboard camera selection screen
 * </pre></code>
 *
 */
public final class SettingsDefaultDashboardCameraActivity extends BaseScreenActivity {
    /** 
     * Creates a new intent to start an instance of this activity.
     * 
     * @param context The source context.
     * @return Activity intent.
     */
    public static Intent createIntent(final Context context) {
        return new Intent(context, SettingsDefaultDashboardCameraActivity.class);
    }
    public TextView titleView;
    
    public View backButton;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_default_dashboard_camera);

        // After recreation the fragment manager restores the earlier fragment into this container.
        // A new one is added only on first creation; without this check a second copy would be
        // stacked over the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer_ASDDC) == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(R.id.flContainer_ASDDC, new DefaultCameraFragment());
            fragmentTransaction.commit();
        }
        backButton = findViewById(R.id.iv_back_simple);
        // The back arrow finishes the activity directly, because this screen pushes nothing onto a
        // back stack.
        backButton.setOnClickListener(v -> finish());
        titleView = findViewById(R.id.tv_simple_toolbar);
        titleView.setText(R.string.dash_camera);
    }
}
