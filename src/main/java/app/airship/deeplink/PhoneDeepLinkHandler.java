/*
 * Launches phone activities for a deep link by starting a whole back stack at once. The login
 * splash screen sits at the bottom, so back navigation ends there.
 */
package app.airship.deeplink;

import android.content.Context;
import android.content.Intent;

import app.dashboard.model.DeviceItem;

import com.pelderix.pulse.DashboardActivity;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;
import com.pelderix.pulse.detailpages.CameraDetailActivity;
import com.pelderix.pulse.login.LoginManagerActivity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * On-phone deep link strategy.
 */
public final class PhoneDeepLinkHandler extends DeepLinkHandler {

    /**
     * The stack is the login splash, then the dashboard carrying the deep link, which ends up on
     * top.
     */
    @Override
    public void openDashboard(Context context, DeepLink deepLink) {
        ArrayList<Intent> intents = new ArrayList<>();
        intents.add(LoginManagerActivity.newIntent(context, "splash"));

        final Intent dashboardIntent = DashboardActivity.createDeepLinkIntent(context, deepLink);
        // setFlags replaces any flags the factory set. CLEAR_TOP with SINGLE_TOP reuses an
        // existing dashboard instance and clears the activities above it, rather than creating a
        // second dashboard.
        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intents.add(dashboardIntent);

        if (intents.isEmpty()) {
            throw new IllegalStateException(
                "No intents added to TaskStackBuilder; cannot startActivities");
        }
        Intent[] intentArray = intents.toArray(new Intent[intents.size()]);
        // Only the bottom intent gets NEW_TASK and CLEAR_TASK, so the existing task is wiped and
        // rebuilt from these intents. The intent is copied, so the one in the list stays
        // unchanged.
        intentArray[0] = new Intent(intentArray[0])
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                  Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        ContextCompat.startActivities(context, intentArray, null);
    }

    /**
     * Builds four levels: login splash, dashboard, camera detail, and the camera viewer for the
     * device, which is shown first. Pressing back goes to the detail page, then the dashboard.
     */
    @Override
    public void openCameraDetail(Context context, String itemStringId, DeviceItem
        device) {
        ArrayList<Intent> intents = new ArrayList<>();

        intents.add(LoginManagerActivity.newIntent(context, "splash"));
        final Intent dashIntent = DashboardActivity.createIntent(context);
        dashIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intents.add(dashIntent);

        intents.add(CameraDetailActivity.newIntent(context));
        intents.add(CameraViewerActivity.createIntent(context, device));

        if (intents.isEmpty()) {
            throw new IllegalStateException(
                "No intents added to TaskStackBuilder; cannot startActivities");
        }
        final Intent[] intentArray = intents.toArray(new Intent[intents.size()]);
        intentArray[0] = new Intent(intentArray[0])
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // Starts all intents in array order, so the last one becomes the visible activity.
        ContextCompat.startActivities(context, intentArray, null);
    }
}
