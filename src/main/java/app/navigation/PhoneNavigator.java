/*
 * Maps each navigation call to a phone activity. It builds an Intent, mostly through the target
 * activity's own factory method, optionally adds extras and task flags, then starts it from the
 * caller. Calls ending in ForResult use startActivityForResult, so the opened screen's result
 * reaches the caller's onActivityResult with the same request code; the rest use startActivity and
 * get nothing back. Every dashboard call and two of the login calls add FLAG_ACTIVITY_CLEAR_TOP,
 * so returning to an existing instance closes the screens stacked above it.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.airship.deeplink.DeepLink;
import com.pelderix.pulse.DashboardActivity;
import com.pelderix.pulse.HelpFAQActivity;
import com.pelderix.pulse.automation.AutomationActivity;
import com.pelderix.pulse.crime.AdtCrimeMapActivity;
import com.pelderix.pulse.detailpages.CameraDetailActivity;
import com.pelderix.pulse.detailpages.LightDetailActivity;
import com.pelderix.pulse.detailpages.LockDetailActivity;
import com.pelderix.pulse.detailpages.PartnersDetailActivity;
import com.pelderix.pulse.detailpages.SensorDetailActivity;
import com.pelderix.pulse.detailpages.ThermostatDetailActivity;
import com.pelderix.pulse.detailpages.soldabex.SoldaBexActivity;
import com.pelderix.pulse.detailpages.weather.WeatherDetailActivity;
import com.pelderix.pulse.gallery.EditVideoActivity;
import com.pelderix.pulse.login.LoginManagerActivity;
import com.pelderix.pulse.settings.SettingsActivity;
import com.pelderix.pulse.settings.help.SettingsFAQActivity;
import com.pelderix.pulse.settings.systemmanager.DevicesManagerActivity;
import com.pelderix.pulse.troubleshoot.TroubleshootActivity;
import com.pelderix.pulse.tutorial.TutorialDetailActivity;
import com.pelderix.pulse.urbanairship.PushIntroActivityPhone;

public final class PhoneNavigator extends Navigator {

    @Override
    public void openThermostatDetailForResult(Activity activity, int requestCode, String id) {
        Intent intent = ThermostatDetailActivity.newIntent(activity, id);
        // Android returns a result only when requestCode is 0 or more; with a negative code this
        // behaves like a plain startActivity.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openCameraDetailForResultFromList(Activity activity, int requestCode) {
        // Builds exactly the same intent as openCameraDetailForResult further down; the two differ
        // only in name.
        Intent intent = CameraDetailActivity.newIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openDashboardForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        // If a dashboard is already in this task, CLEAR_TOP finishes every activity above it,
        // possibly including the caller, instead of stacking a second dashboard; with none present
        // a new one starts normally.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openLightDetailForResult(Activity activity, int requestCode) {
        Intent intent = LightDetailActivity.newIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openLockDetailForResult(Activity activity, int requestCode) {
        Intent intent = LockDetailActivity.newIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openSoldaBexForResult(Activity activity, int requestCode) {
        Intent intent = SoldaBexActivity.createIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openRingPartnerForResult(Activity activity, int requestCode) {
        // One PartnersDetailActivity serves several calls, told apart only by the fixed string
        // passed here; the two Pelvovik calls below follow the same pattern with their own
        // strings.
        Intent intent = PartnersDetailActivity.newIntent(activity, "Ring");
        activity.startActivityForResult(intent, requestCode);    }

    @Override
    public void openSettingsFaq(Activity activity) {
        Intent intent = SettingsFAQActivity.createIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openSettingsForResult(Activity activity, int requestCode) {
        Intent intent = SettingsActivity.createIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openPelvovikForResult(Activity activity, int requestCode) {
        Intent intent = PartnersDetailActivity.newIntent(activity, "Pelvovik");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openPelvovikStagingForResult(Activity activity, int requestCode) {
        Intent intent = PartnersDetailActivity.newIntent(activity, "Pelvovik Staging");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openTutorialForResult(Activity activity, int requestCode) {
        Intent intent = TutorialDetailActivity.createIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openWeatherDetailForResult(Activity activity, int requestCode) {
        // No factory method is used here, so this bare explicit intent gives the weather screen no
        // extras from this call.
        Intent intent = new Intent(activity, WeatherDetailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openCameraDetailForResult(Activity activity, int requestCode) {
        Intent intent = CameraDetailActivity.newIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openCameraDetail(Activity activity) {
        Intent intent = CameraDetailActivity.newIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openDashboard(Activity activity) {
        // Built from DashboardActivity.createFaqIntent rather than createIntent, so whatever that
        // factory puts on the intent reaches the dashboard; CLEAR_TOP then returns to an existing
        // dashboard.
        Intent intent = DashboardActivity.createFaqIntent(activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void openHelpFaq(Activity activity) {
        Intent intent = HelpFAQActivity.createIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openPushIntro(Activity activity) {
        Intent intent = PushIntroActivityPhone.createIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openDevicesManager(Activity activity) {
        Intent intent = DevicesManagerActivity.createIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openSensorDetailForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SensorDetailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openLoginClearTop(Activity activity, String defaultDevice) {
        Intent intent = LoginManagerActivity.newIntent(activity, defaultDevice);
        // Unlike openLogin, this closes every activity above an existing login screen in the task,
        // so Back cannot return to the screens that were dropped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void openCameraDetailForResultWithIds(Activity activity, String destDev, String destTxn,
                                                 int requestCode) {
        Intent intent = CameraDetailActivity.newIntentWithCamera(activity, destDev, destTxn);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openLogin(Activity activity, String defaultDevice) {
        Intent intent = LoginManagerActivity.newIntent(activity, defaultDevice);
        activity.startActivity(intent);
    }

    @Override
    public void openTroubleshoot(Activity activity, String defaultDevice) {
        Intent intent = TroubleshootActivity.createIntent(activity);
        // The device type is added after the factory builds the intent, under the "deviceType" key
        // that the troubleshoot screen must read; a null defaultDevice is stored as a null extra.
        intent.putExtra("deviceType", defaultDevice);
        activity.startActivity(intent);
    }

    @Override
    public void openCameraDetail(Activity activity, String destDev, String destTxn) {
        Intent intent = CameraDetailActivity.newIntentWithCamera(activity, destDev, destTxn);
        activity.startActivity(intent);
    }

    @Override
    public void openDashboardWithExtrasClearTop(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        // CLEAR_TOP without SINGLE_TOP: unless the manifest sets another launch mode, an existing
        // dashboard is finished and recreated, so it reads these extras in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public void openCrimeMap(Activity activity) {
        Intent intent = AdtCrimeMapActivity.newIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void openLoginForResult(Activity activity, String defaultDevice, int request, String target) {
        // The last parameter, target, is the third argument to newIntentWithClientId, and the
        // login result comes back under request.
        Intent intent = LoginManagerActivity.newIntentWithClientId(activity, defaultDevice, target);
        activity.startActivityForResult(intent, request);
    }

    @Override
    public void openDashboardWithExtras(Activity activity, Bundle extras) {
        Intent intent = DashboardActivity.createIntent(activity);
        intent.putExtras(extras);
        // With CLEAR_TOP plus SINGLE_TOP, an existing dashboard is kept: activities above it close
        // and it gets this intent through onNewIntent. The extras must therefore be read there as
        // well as in onCreate.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void openDashboardWithState(Activity activity, DeepLink deepLink) {
        Intent intent = DashboardActivity.createDeepLinkIntent(activity, deepLink);
        // The DeepLink is packed into the intent by createDeepLinkIntent; CLEAR_TOP alone means an
        // existing standard-mode dashboard is rebuilt to handle it.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void openLoginFromContext(Context context, String defaultDevice, DeepLink target) {
        Intent intent = LoginManagerActivity.newIntentWithDeepLink(context, defaultDevice, target);
        // A non-Activity Context has no task of its own, so startActivity from it fails without
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP then drops anything above an existing login screen in
        // that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openEditVideo(Activity activity, String id) {
        // The id is the only input createIntent receives; startActivity requests no result, so the
        // editor sends nothing back to the caller's onActivityResult.
        Intent intent = EditVideoActivity.createIntent(activity, id);
        activity.startActivity(intent);
    }

    @Override
    public void openAutomation(Activity activity) {
        Intent intent = AutomationActivity.newIntent(activity);
        activity.startActivity(intent);
    }
}
