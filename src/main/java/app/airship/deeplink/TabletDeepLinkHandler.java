/*
 * Does the same as the phone handler but uses the tablet login, dashboard and camera detail
 * activities. The camera viewer activity is shared by both handlers.
 */
package app.airship.deeplink;

import android.content.Context;
import android.content.Intent;

import app.dashboard.model.DeviceItem;

import com.pelderix.pulse.DashboardActivityTablet;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;
import com.pelderix.pulse.detailpages.CameraDetailActivityTablet;
import com.pelderix.pulse.login.LoginManagerActivityTablet;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class TabletDeepLinkHandler extends DeepLinkHandler {

    /**
     * The stack is the tablet login splash under the tablet dashboard, which receives the deep
     * link.
     */
    @Override
    public void openDashboard(Context context, DeepLink deepLink) {
        ArrayList<Intent> intents = new ArrayList<>();
        intents.add(LoginManagerActivityTablet.newIntent(context, "splash"));
        final Intent dashboardIntent = DashboardActivityTablet.createDeepLinkIntent(context, deepLink);
        // Replacing the flags with SINGLE_TOP and CLEAR_TOP lets an existing dashboard instance
        // take the link instead of a duplicate being created.
        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intents.add(dashboardIntent);

        if (intents.isEmpty()) {
            throw new IllegalStateException(
                "No intents added to TaskStackBuilder; cannot startActivities");
        }
        final Intent[] intentArray = intents.toArray(new Intent[intents.size()]);
        intentArray[0] = new Intent(intentArray[0])
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                  Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        ContextCompat.startActivities(context, intentArray, null);
    }

    /**
     * Ends the stack with the camera viewer for the given device, above the tablet detail page and
     * the dashboard.
     */
    @Override
    public void openCameraDetail(Context context, String itemStringId,
        DeviceItem device) {
        ArrayList<Intent> intents = new ArrayList<>();
        intents.add(LoginManagerActivityTablet.newIntent(context, "splash"));
        final Intent dashIntent = DashboardActivityTablet.createIntent(context);
        dashIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intents.add(dashIntent);
        intents.add(CameraDetailActivityTablet.newIntent(context));
        intents.add(CameraViewerActivity.createIntent(context, device));

        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        final Intent[] intentArray = intents.toArray(new Intent[intents.size()]);
        // Only the first intent starts a new, cleared task; the rest stack on top of it in order.
        intentArray[0] = new Intent(intentArray[0])
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // The activity from the last intent is shown, and pressing back walks down to the login
        // splash.
        ContextCompat.startActivities(context, intentArray, null);
    }

}
