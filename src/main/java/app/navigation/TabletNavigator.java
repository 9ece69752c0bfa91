/*
 * Implements every Navigator call with the tablet counterpart of each screen, for example
 * ThermostatDetailActivityTablet and SettingsTabletActivity. It keeps the same extras, flags and
 * start method as PhoneNavigator, so both device types behave alike apart from the activity class.
 * Each method creates an Intent, usually through the target class's static factory, then launches
 * it from the caller. Result-returning calls route the screen's result back through the caller's
 * onActivityResult under the given request code. NavigatorHolder constructs this class whenever
 * DeviceState reports a non-phone device.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.airship.deeplink.DeepLink;
import com.pelderix.pulse.DashboardActivityTablet;
import com.pelderix.pulse.HelpFAQActivityTablet;
import com.pelderix.pulse.automation.AutomationActivityTablet;
import com.pelderix.pulse.crime.AdtCrimeMapActivityTablet;
import com.pelderix.pulse.detailpages.CameraDetailActivityTablet;
import com.pelderix.pulse.detailpages.LightDetailActivityTablet;
import com.pelderix.pulse.detailpages.LockDetailActivityTablet;
import com.pelderix.pulse.detailpages.PartnersDetailActivityTablet;
import com.pelderix.pulse.detailpages.SensorDetailActivityTablet;
import com.pelderix.pulse.detailpages.ThermostatDetailActivityTablet;
import com.pelderix.pulse.detailpages.soldabex.SoldaBexActivityTablet;
import com.pelderix.pulse.detailpages.weather.WeatherDetailActivityTablet;
import com.pelderix.pulse.gallery.EditVideoActivityTablet;
import com.pelderix.pulse.login.LoginManagerActivityTablet;
import com.pelderix.pulse.settings.SettingsTabletActivity;
import com.pelderix.pulse.settings.help.SettingsFAQActivityTablet;
import com.pelderix.pulse.settings.systemmanager.DevicesManagerActivityTablet;
import com.pelderix.pulse.troubleshoot.TroubleshootActivityTablet;
import com.pelderix.pulse.tutorial.TutorialDetailActivityTablet;
import com.pelderix.pulse.urbanairship.PushIntroActivityTablet;

/**
 * Controls all child page navigation for tablet
 */
public final class TabletNavigator extends Navigator {
    @Override
    public void openThermostatDetailForResult(Activity activity, int requestCode,
            String id) {
        Intent intent = ThermostatDetailActivityTablet.newIntent(activity, id);
        // A requestCode of 0 or above is handed back with the result; a negative one starts the
        // screen without any result being delivered.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openCameraDetailForResultFromList(Activity activity, int requestCode) {
        Intent intent = CameraDetailActivityTablet.newIntent(activity);
        // Same intent as openCameraDetailForResult; keep the two in step if the camera factory
        // changes.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openDashboardForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DashboardActivityTablet.class);
        // When the task already holds a tablet dashboard, CLEAR_TOP closes everything above it,
        // the caller included, and reuses its position instead of adding a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openLightDetailForResult(Activity activity, int requestCode) {
        Intent intent = LightDetailActivityTablet.newIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openLockDetailForResult(Activity activity, int requestCode) {
        Intent intent = LockDetailActivityTablet.newIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openSoldaBexForResult(Activity activity, int requestCode) {
        Intent intent = SoldaBexActivityTablet.createIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openRingPartnerForResult(Activity activity, int requestCode) {
        // PartnersDetailActivityTablet is shared by three calls; the literal passed here is the
        // only thing that distinguishes them, so it must match what that screen expects.
        Intent intent = PartnersDetailActivityTablet.newIntent(activity, "Ring");
        activity.startActivityForResult(intent, requestCode);    }

    @Override
    public void openSettingsFaq(Activity activity) {
        Intent intent = SettingsFAQActivityTablet.createIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openSettingsForResult(Activity activity, int requestCode) {
        Intent intent = SettingsTabletActivity.createIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openPelvovikForResult(Activity activity, int requestCode) {
        Intent intent = PartnersDetailActivityTablet.newIntent(activity, "Pelvovik");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openPelvovikStagingForResult(Activity activity, int requestCode) {
        Intent intent = PartnersDetailActivityTablet.newIntent(activity, "Pelvovik Staging");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openTutorialForResult(Activity activity, int requestCode) {
        Intent intent = TutorialDetailActivityTablet.createIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openWeatherDetailForResult(Activity activity, int requestCode) {
        // A bare explicit intent with no factory, so the tablet weather screen gets no extras from
        // this call.
        Intent intent = new Intent(activity, WeatherDetailActivityTablet.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openCameraDetailForResult(Activity activity, int requestCode) {
        Intent intent = CameraDetailActivityTablet.newIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openCameraDetail(Activity activity) {
        Intent intent = CameraDetailActivityTablet.newIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openDashboard(Activity activity) {
        // Starts from DashboardActivityTablet.createFaqIntent, so any extras that factory sets
        // arrive at the dashboard; CLEAR_TOP unwinds to an existing instance.
        Intent intent = DashboardActivityTablet.createFaqIntent(activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void openHelpFaq(Activity activity) {
        Intent intent = HelpFAQActivityTablet.createIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openPushIntro(Activity activity) {
        Intent intent = PushIntroActivityTablet.createIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openDevicesManager(Activity activity) {
        Intent intent = DevicesManagerActivityTablet.createIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openSensorDetailForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SensorDetailActivityTablet.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openLoginClearTop(Activity activity, String defaultDevice) {
        Intent intent = LoginManagerActivityTablet.newIntent(activity, defaultDevice);
        // The added CLEAR_TOP is the only difference from openLogin below; it discards every
        // screen above an existing login screen in this task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void openCameraDetailForResultWithIds(Activity activity, String destDev, String destTxn,
            int requestCode) {
        Intent intent = CameraDetailActivityTablet.newIntentWithCamera(activity, destDev, destTxn);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openLogin(Activity activity, String defaultDevice) {
        Intent intent = LoginManagerActivityTablet.newIntent(activity, defaultDevice);
        activity.startActivity(intent);
    }

    @Override
    public void openTroubleshoot(Activity activity, String defaultDevice) {
        Intent intent = TroubleshootActivityTablet.createIntent(activity);
        // Adds defaultDevice as the "deviceType" extra after the factory runs; the troubleshoot
        // screen sees null if null is passed, and it has to use this exact key.
        intent.putExtra("deviceType", defaultDevice);
        activity.startActivity(intent);
    }

    @Override
    public void openCameraDetail(Activity activity, String destDev, String destTxn) {
        Intent intent = CameraDetailActivityTablet.newIntentWithCamera(activity, destDev, destTxn);
        activity.startActivity(intent);
    }

    @Override
    public void openDashboardWithExtrasClearTop(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, DashboardActivityTablet.class);
        // Only CLEAR_TOP is set, so unless the manifest says otherwise, an existing dashboard is
        // destroyed and started again and sees these extras in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public void openCrimeMap(Activity activity) {
        Intent intent = AdtCrimeMapActivityTablet.newIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openLoginForResult(Activity activity, String defaultDevice, int request,
            String target) {
        // target becomes the third argument of newIntentWithClientId, while request is the code
        // under which the login result returns to this activity.
        Intent intent =
                LoginManagerActivityTablet.newIntentWithClientId(activity, defaultDevice, target);
        activity.startActivityForResult(intent, request);
    }

    @Override
    public void openDashboardWithExtras(Activity activity, Bundle extras) {
        Intent intent = DashboardActivityTablet.createIntent(activity);
        intent.putExtras(extras);
        // SINGLE_TOP together with CLEAR_TOP keeps the existing dashboard alive and delivers this
        // intent to its onNewIntent after clearing the screens above it. Both that path and
        // onCreate need to read the extras.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void openDashboardWithState(Activity activity, DeepLink deepLink) {
        Intent intent = DashboardActivityTablet.createDeepLinkIntent(activity, deepLink);
        // createDeepLinkIntent stores the DeepLink on the intent; without SINGLE_TOP a
        // standard-mode dashboard already in the task is replaced by a new instance that reads it.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void openLoginFromContext(Context context, String defaultDevice, DeepLink target) {
        Intent intent = LoginManagerActivityTablet.newIntentWithDeepLink(context, defaultDevice, target);
        // Called with a plain Context, which has no task to join, so NEW_TASK is required or
        // startActivity fails. CLEAR_TOP removes any screens above an existing login activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openEditVideo(Activity activity, String id) {
        // The id is passed through createIntent unchanged, and since startActivity is used, no
        // result flows back to the caller.
        Intent intent = EditVideoActivityTablet.createIntent(activity, id);
        activity.startActivity(intent);
    }

    @Override
    public void openAutomation(Activity activity) {
        Intent intent = AutomationActivityTablet.newIntent(activity);
        activity.startActivity(intent);
    }
}
