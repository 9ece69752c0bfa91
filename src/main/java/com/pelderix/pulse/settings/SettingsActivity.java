/*
 * Phone settings screen. Each override first logs a screen view or event with AnalyticsManager,
 * then either opens a separate activity or hands off to the shared Navigator. Three screens are
 * started for a result, and onActivityResult passes any result except 2012 on to this activity's
 * own caller and closes settings. The Navigator is read from NavigatorHolder in onCreate, so the
 * FAQ, automations and device-manager callbacks rely on it being set by then.
 */
package com.pelderix.pulse.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import b.a.a.d.analytics.AnalyticsManager;
import app.navigation.Navigator;
import app.navigation.NavigatorHolder;
import app.data.rx.DeviceNetworkManager;
import app.settings.BaseSettingsActivity;

import com.pelderix.pulse.R;
import com.pelderix.pulse.settings.dashboard.SettingsDefaultDashboardCameraActivity;
import com.pelderix.pulse.settings.dashboard.SettingsVideoDoorbellActivity;
import com.pelderix.pulse.settings.login.SettingsActivityChangePassword;
import com.pelderix.pulse.settings.login.SettingsEasySignInActivity;
import com.pelderix.pulse.settings.login.SettingsEasySignInPIN;
import com.pelderix.pulse.settings.login.SettingsSecurityQuestionsActivity;
import com.pelderix.pulse.settings.partner.SettingsPartnerDetailActivity;
import com.pelderix.pulse.settings.privacy.SettingsGrpLegalActivity;
import com.pelderix.pulse.settings.profile.SettingsAlertNotificationActivity;
import com.pelderix.pulse.settings.profile.SettingsEditDisplayNameActivity;
import com.pelderix.pulse.settings.tilesmanager.DashboardTilesManagerActivity;

public final class SettingsActivity extends BaseSettingsActivity {

public static final String TAG = SettingsActivity.class.getSimpleName();

/**
 * Null until onCreate runs. It is used for the screens that are not started directly here.
 */
public Navigator presenter;

/**
 * Shares R.layout.activity_settings with the tablet activity but returns flContainer_AS as its
 * container, whereas the tablet returns flMasterContainer_AS.
 */
@Override
public final int getLayoutResId() {
  return R.layout.activity_settings;
}

@Override
public final int getContainerId() {
  return R.id.flContainer_AS;
}

public static Intent createIntent(Context from) {
  return new Intent(from, SettingsActivity.class);
}

@Override
public void onChangePassword() {
  AnalyticsManager.getInstance().trackScreen("settings_change_password_screen");

  startActivity(SettingsActivityChangePassword.createIntent(this));
}

@Override
public void openManageTiles() {
  AnalyticsManager.getInstance().trackScreen("settings_manage_dashboard_tiles");

  startActivity(DashboardTilesManagerActivity.createIntent(this));
}

@Override
public void onAlertClick() {
  // Logs no screen view, unlike most handlers here. It is started for a result, so its outcome
  // comes back through onActivityResult.
  startActivityForResult(SettingsAlertNotificationActivity.createIntent(this), 5002);
}

@Override
public void onChangePin() {
  AnalyticsManager.getInstance().trackScreen("settings_change_pin_screen");

  startActivity(SettingsEasySignInPIN.createIntent(this));
}

@Override
public void openHelpLabel() {
  presenter.openSettingsFaq(this);
}

@Override
public void onSecurityQuestion() {
  AnalyticsManager.getInstance().trackScreen("settings_security_questions_screen");

  startActivity(SettingsSecurityQuestionsActivity.createIntent(this));
}

@Override
public void onLegalClick() {
  AnalyticsManager.getInstance().trackScreen("settings_legal_screen");

  startActivity(SettingsGrpLegalActivity.createIntent(this));
}

@Override
public void onAutomationsClick() {
  // Automations are logged as a "user_select" event with value 1, not as a screen view.
  AnalyticsManager.getInstance().logEvent("settings", "user_select", "automations", 1L);

  presenter.openAutomation(this);
}

@Override
public void onUsernameClick() {
  AnalyticsManager.getInstance().trackScreen("settings_change_display_name_screen");

  startActivity(SettingsEditDisplayNameActivity.createIntent(this));
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  // requestCode is not checked, so this rule applies to 5002, 4003 and 5000 alike. A child that
  // returns 2012 keeps settings open. Any other code, including RESULT_CANCELED (0) from a back
  // press in the child, is passed up with its data and finishes settings.
  if (resultCode != 2012) {
    setResult(resultCode, data);
    finish();
  }
}

@Override
public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // Read once at creation. The presenter calls in openHelpLabel, onAutomationsClick and
  // onManagerDevicesClick depend on this field.
  presenter = NavigatorHolder.getInstance().navigator;
}

@Override
public void openVideoSettings() {
  AnalyticsManager.getInstance().trackScreen("settings_video_doorbell_selected");

  startActivity(SettingsVideoDoorbellActivity.createIntent(this));
}

@Override
public void onManagerDevicesClick() {
  AnalyticsManager.getInstance().trackScreen("settings_manage_devices");

  presenter.openDevicesManager(this);
}

@Override
public void openDefaultCamera() {
  AnalyticsManager.getInstance().trackScreen("settings_change_default_dashboard_camera_screen");

  // This and onLoginMethod also return through onActivityResult, under request codes 4003 and
  // 5000.
  startActivityForResult(SettingsDefaultDashboardCameraActivity.createIntent(this), 4003);
}

@Override
public void onLoginMethod() {
  AnalyticsManager.getInstance().trackScreen("settings_login_method_screen");

  startActivityForResult(SettingsEasySignInActivity.createIntent(this), 5000);
}

@Override
public void onPartnerSelected(String deviceName) {
  // The device network data is refreshed before the partner detail screen opens, the same as on
  // tablet.
  DeviceNetworkManager.getInstance().refresh();

  AnalyticsManager.getInstance().trackScreen("settings_partner_device_view_screen");

  startActivity(SettingsPartnerDetailActivity.createIntent(this, deviceName));
}
}
