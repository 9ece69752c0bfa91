/*
 * Shows video doorbell settings, choosing the first screen from how many doorbells CameraHelper
 * returns. With several, a DoorbellSettingsFragment list is shown, and a pick arrives through
 * onDoorbellSelected, which pushes a LinkedDevicesFragment for that device onto the back stack.
 * With exactly one, LinkedDevicesFragment is shown at once without a back stack entry. The toolbar
 * title follows the visible screen. The back arrow either pops back to the list and restores the
 * default title, or closes the activity.
 */
package com.pelderix.pulse.settings.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.dashboard.model.DeviceItem;
import app.device.drawer.CameraHelper;
import app.settings.BaseScreenActivity;
import app.doorbell.settings.DoorbellListAdapter;
import app.doorbell.settings.DoorbellSettingsFragment;
import app.doorbell.settings.LinkedDevicesFragment;
import app.device.ui.CollectionsKt;

import com.pelderix.pulse.R;

import java.util.List;

public class SettingsVideoDoorbellActivity extends BaseScreenActivity
        implements DoorbellListAdapter.DoorbellSelectListener {

    public TextView titleView;
    /**
     *
     * Creates a new intent to start an instance of this activity.
     *
     * @param context The source context.
     * @return Activity intent.
     */
    public static Intent createIntent(final Context context) {

        return new Intent(context, SettingsVideoDoorbellActivity.class);
    }

    @Override
    public void onDoorbellSelected(String doorbellDeviceId) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The fragment is added over the list rather than replacing it, so popping the back stack
        // shows the list again.
        fragmentTransaction.add(R.id.flContainer_doorbell, LinkedDevicesFragment.newInstance(doorbellDeviceId), "fragment_container");
        fragmentTransaction.addToBackStack(null); // we want back navigation to the doorbell list
        fragmentTransaction.commit();
        // When the id matches no camera, the title keeps its current text.
        DeviceItem camera = CameraHelper.findCameraById(doorbellDeviceId);
        if (camera != null) {
            titleView.setText(camera.name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_doorbell_list);

        titleView = findViewById(R.id.tv_simple_toolbar);
        // Frozen text is saved with the view state and restored after onCreate. A doorbell name
        // shown before recreation therefore replaces the default title set below.
        titleView.setFreezesText(true); // keep the shown title across recreation
        ImageView backButton = findViewById(R.id.iv_back_simple);
        titleView.setText(R.string.video_db_settings);
        List<DeviceItem> doorbells = CameraHelper.getDoorbells();
        // Setup is skipped when a fragment with this tag was restored after recreation. With a
        // null or empty doorbell list the container stays empty.
        if (getSupportFragmentManager().findFragmentByTag("fragment_container") == null
                && !CollectionsKt.isNullOrEmpty(doorbells)) {
            if (doorbells.size() > 1) {
                final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.flContainer_doorbell, new DoorbellSettingsFragment(), "fragment_container");
                fragmentTransaction.commit();
            } else {
                // treat case where there is exactly 1 doorbell
                DeviceItem camera = doorbells.get(0);
                titleView.setText(camera.name);
                String doorbellDeviceId = camera.id;
                final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.flContainer_doorbell, LinkedDevicesFragment.newInstance(doorbellDeviceId), "fragment_container");
                fragmentTransaction.commit();
            }
        }
        // Entries exist only after a doorbell was picked from the list, so back returns to the
        // list. The single-doorbell screen was added without an entry, so there back closes the
        // activity.
        backButton.setOnClickListener(v -> {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                titleView.setText(R.string.video_db_settings);
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        });
    }

}
