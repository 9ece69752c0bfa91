/*
 * Declares the app's screen transitions as abstract calls, so callers can open a screen without
 * naming a concrete activity class. Callers pass the Activity that launches the next screen. The
 * ForResult variants also pass a request code, which comes back to that activity's
 * onActivityResult when the opened screen finishes. Subclasses choose the activity class, extras
 * and intent flags for each call, and NavigatorHolder picks which subclass is in use.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.airship.deeplink.DeepLink;

public abstract class Navigator {
    abstract public void openThermostatDetailForResult(Activity activity, int requestCode, String id);
    abstract public void openCameraDetailForResultFromList(Activity activity, int requestCode);
    abstract public void openDashboardForResult(Activity activity, int requestCode);
    abstract public void openLightDetailForResult(Activity activity, int requestCode);
    abstract public void openLockDetailForResult(Activity activity, int requestCode);
    abstract public void openSoldaBexForResult(Activity activity, int requestCode);
    abstract public void openRingPartnerForResult(Activity activity, int requestCode);
    abstract public void openSettingsFaq(Activity activity);
    abstract public void openSettingsForResult(Activity activity, int requestCode);
    abstract public void openPelvovikForResult(Activity activity, int requestCode);
    abstract public void openPelvovikStagingForResult(Activity activity, int requestCode);
    abstract public void openTutorialForResult(Activity activity, int requestCode);
    abstract public void openWeatherDetailForResult(Activity activity, int requestCode);
    abstract public void openCameraDetailForResult(Activity activity, int requestCode);
    abstract public void openCameraDetail(Activity activity);
    abstract public void openDashboard(Activity activity);
    abstract public void openHelpFaq(Activity activity);
    abstract public void openSensorDetailForResult(Activity activity, int requestCode);
    abstract public void openCrimeMap(Activity activity);
    abstract public void openDevicesManager(Activity activity);
    abstract public void openPushIntro(Activity activity);
    abstract public void openLogin(Activity activity, String deepLink);
    abstract public void openLoginClearTop(Activity activity, String deepLink);
    abstract public void openLoginForResult(Activity activity, String deepLink, int requestCode, String defaultDevice);
    /**
     * destDev and destTxn travel together into the camera screen's intent factory, and the result
     * returns under requestCode.
     */
    abstract public void openCameraDetailForResultWithIds(Activity activity, String destDev, String destTxn, int requestCode);
    abstract public void openCameraDetail(Activity activity, String destDev, String destTxn);
    /**
     * Differs from openDashboardWithExtras only in its flags: implementations use CLEAR_TOP alone
     * here, while that method adds SINGLE_TOP so a running dashboard is reused.
     */
    abstract public void openDashboardWithExtrasClearTop(Activity activity, Bundle extras);
    abstract public void openTroubleshoot(Activity activity, String defaultDevice);
    abstract public void openDashboardWithExtras(Activity activity, Bundle extras);
    abstract public void openDashboardWithState(Activity activity, DeepLink deepLink);
    abstract public void openEditVideo(Activity activity, String id);
    abstract public void openAutomation(Activity activity);
    /**
     * The only call that takes a Context instead of an Activity, so it can start login from
     * outside an activity; implementations add FLAG_ACTIVITY_NEW_TASK for that case.
     */
    abstract public void openLoginFromContext(Context context, String deepLink, DeepLink target);
}
