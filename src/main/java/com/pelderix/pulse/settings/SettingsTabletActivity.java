/*
 * Two-pane tablet settings. The master container holds a SettingsFragment, and each callback shows
 * the matching fragment in the detail container instead of starting an activity. Most row handlers
 * run the same steps in order: skip if that fragment type is already shown, pop the detail back
 * stack, log the screen, replace the detail fragment, then clear the master's selection and
 * highlight the chosen row through fragmentHost. onCreate takes prefs from the current account and
 * fragmentHost from the master fragment, so the master must already be in its container by then.
 * The activity also handles the passcode dialog, login-method changes, default-camera changes and
 * doorbell choices reported by the detail fragments.
 */
package com.pelderix.pulse.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.dashboard.model.DeviceItem;
import app.device.drawer.CameraHelper;
import app.device.ui.CollectionsKt;
import b.a.a.d.analytics.AnalyticsManager;
import app.faq.FaqFragment;
import app.navigation.Navigator;
import app.navigation.NavigatorHolder;
import app.data.rx.DeviceNetworkManager;
import app.settings.AccountPrefs;
import app.settings.AccountPrefsRegistry;
import app.settings.AuthMethod;
import app.settings.BaseSettingsActivity;
import app.settings.LoginMethodView;
import app.settings.PartnerAdapter;
import app.settings.SettingsCallbacks;
import app.settings.SettingsFragment;
import app.settings.credentials.ChangePasswordFragment;
import app.settings.credentials.ChangeSecurityQuestionsFragment;
import app.settings.credentials.EasySignInFragment;
import app.settings.credentials.PasscodeDialogFragment;
import app.settings.dashboardtiles.ItemPickerDialog;
import app.devices.manager.DevicesManagerFragment;
import app.doorbell.settings.DefaultCameraFragment;
import app.doorbell.settings.DoorbellListAdapter;
import app.doorbell.settings.DoorbellSettingsFragment;
import app.doorbell.settings.LinkedDevicesFragment;
import app.settings.LegalFragment;
import app.settings.partner.PartnerDetailFragment;
import app.settings.ui.AlertNotificationFragment;
import app.settings.ui.DisplayNameFragment;

import com.pelderix.pulse.R;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public final class SettingsTabletActivity extends BaseSettingsActivity
                                                             implements
                                                             EasySignInFragment.SignInModeListener,
                                                             PasscodeDialogFragment.Listener,
                                                             DefaultCameraFragment.Listener,
                                                             DoorbellListAdapter.DoorbellSelectListener {

public static final String TAG = SettingsTabletActivity.class.getSimpleName();

/**
 * Preferences of the current account, read in onCreate. onPinConfirmed reads the saved sign-in
 * method from them.
 */
public AccountPrefs prefs;
/**
 * Callbacks object taken from the master SettingsFragment. Every row highlight goes through its
 * clearSelection and getSettingsFragment.
 */
public SettingsCallbacks fragmentHost;

@Override
public final int getLayoutResId() {
  return R.layout.activity_settings;
}

@Override
public final int getContainerId() {
  return R.id.flMasterContainer_AS;
}

public static Intent createIntent(Context from) {
  return new Intent(from, SettingsTabletActivity.class);
}

@Override
public void onChangePassword() {
  // The instanceof guard makes a tap on the row that is already open do nothing. The open fragment
  // is not recreated, and no extra screen view is logged.
  if (!(getDetailFragment() instanceof ChangePasswordFragment)) {
    // Popping first discards any page pushed on top, such as a LinkedDevicesFragment added by
    // onDoorbellSelected, before the new page replaces the pane.
    popDetailBackStack();
    AnalyticsManager.getInstance().trackScreen("settings_change_password_screen");
    showDetailFragment(new ChangePasswordFragment());
    // The previous highlight is cleared before the new row is marked.
    fragmentHost.clearSelection();
    fragmentHost.getSettingsFragment().aboutSection.changePasswordText.setSelected(true);
  }
}

@Override
public void openManageTiles() {
  if (!(getDetailFragment() instanceof ItemPickerDialog)) {
    popDetailBackStack();
    AnalyticsManager.getInstance().trackScreen("settings_manage_dashboard_tiles");
    showDetailFragment(new ItemPickerDialog());
    fragmentHost.clearSelection();
    fragmentHost.getSettingsFragment().cameraSection.manageTilesRow.setSelected(true);
  }
}

@Override
public void onAlertClick() {
  if (!(getDetailFragment() instanceof AlertNotificationFragment)) {
    popDetailBackStack();
    showDetailFragment(new AlertNotificationFragment());
    fragmentHost.clearSelection();
    fragmentHost.getSettingsFragment().profileSection.alertText.setSelected(true);
  }
}

@Override
public void onPinSelected() {
  // Shown under a fixed tag. onPinConfirmed looks the dialog up by the same tag to remove it, so
  // the two strings must stay equal.
  final PasscodeDialogFragment dialog = new PasscodeDialogFragment();
  dialog.show(getSupportFragmentManager(), "easy_sign_in_passcode_fragment");
}

@Override
public void onDefaultCameraChanged() {
  // Reloads the master fragment after DefaultCameraFragment reports that the default camera
  // changed.
  getMasterFragment().reload();
}

@Override
public void onChangePin() {
  AnalyticsManager.getInstance().trackScreen("settings_change_pin_screen");

  // The phone opens a PIN activity here. The tablet reuses the same passcode dialog that
  // onPinSelected shows.
  onPinSelected();
}

@Override
public void openHelpLabel() {
  if (!(getDetailFragment() instanceof FaqFragment)) {
    popDetailBackStack();
    showDetailFragment(new FaqFragment());
    fragmentHost.clearSelection();
    fragmentHost.getSettingsFragment().helpSection.helpLabel.setSelected(true);
  }
}

/**
 * A null name with the inclusive flag pops every back stack entry, not just the top one. The pop
 * is queued, and it runs before any transaction committed after it.
 */
public final void popDetailBackStack() {
  // 1: pop inclusive
  getSupportFragmentManager().popBackStack(null, 1);
}

@Override
public void onDialogDismissed() {
  // Only EasySignInFragment reacts to the dialog closing. With any other detail fragment, or an
  // empty pane, nothing happens.
  if (getDetailFragment() instanceof EasySignInFragment) {
    ((EasySignInFragment) getDetailFragment()).selectCheckedButton();
  }
}

public final Fragment getDetailFragment() {
  // Returns null when the detail pane is empty. The instanceof guards treat that as "not shown"
  // and go ahead.
  return getSupportFragmentManager().findFragmentById(R.id.flDetailsContainer_AS);
}

public final SettingsFragment getMasterFragment() {
  // The cast assumes the master container holds a SettingsFragment. getContainerId returns this
  // same id.
  return (SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.flMasterContainer_AS);
}

@Override
public void onSecurityQuestion() {
  if (!(getDetailFragment() instanceof ChangeSecurityQuestionsFragment)) {
    popDetailBackStack();
    AnalyticsManager.getInstance().trackScreen("settings_security_questions_screen");
    showDetailFragment(new ChangeSecurityQuestionsFragment());
    fragmentHost.clearSelection();
    fragmentHost.getSettingsFragment().aboutSection.securityQuestionText.setSelected(true);
  }
}

@Override
public void onLegalClick() {
  if (!(getDetailFragment() instanceof LegalFragment)) {
    popDetailBackStack();
    AnalyticsManager.getInstance().trackScreen("settings_legal_screen");
    showDetailFragment(new LegalFragment());
    fragmentHost.clearSelection();
    fragmentHost.getSettingsFragment().feedbackSection.legalText.setSelected(true);
  }
}

@Override
public void onAutomationsClick() {
  AnalyticsManager.getInstance().logEvent("settings", "user_select", "automations", 1L);

  // Automations open through the Navigator, outside the two panes. The detail pane is untouched,
  // the selection is cleared, and no row is marked.
  fragmentHost.clearSelection();

  final Navigator presenter = NavigatorHolder.getInstance().navigator;
  presenter.openAutomation(this);
}

@Override
public void onBack() {
  // Goes through onBackPressed, so this too finishes the activity with RESULT_OK.
  onBackPressed();
}

@Override
public void onUsernameClick() {
  if (!(getDetailFragment() instanceof DisplayNameFragment)) {
    popDetailBackStack();
    AnalyticsManager.getInstance().trackScreen("settings_change_display_name_screen");
    showDetailFragment(new DisplayNameFragment());
    fragmentHost.clearSelection();
    fragmentHost.getSettingsFragment().profileSection.usernameLayout.setSelected(true);
  }
}

@Override
public void onBackPressed() {
  // Back always finishes with RESULT_OK and "hasProfileIconChanged" set to false. It does not step
  // back through detail back stack entries.
  Intent data = new Intent();
  data.putExtra("hasProfileIconChanged", false);
  setResult(RESULT_OK, data);
  finish();
}

@Override
public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  prefs = AccountPrefsRegistry.getInstance().getCurrentAccountPrefs();
  // If no fragment is in the master container yet, getMasterFragment returns null and reading
  // callbacks throws NullPointerException.
  fragmentHost = getMasterFragment().callbacks;
}

@Override
public void onPinConfirmed() {
  // The stored name defaults to PASSWORD's name and is converted with valueOf; a stored name with
  // no matching constant throws IllegalArgumentException. For example, a saved "PIN" gives
  // AuthMethod.PIN, and onModeSelected then shows the change-PIN row.
  final AuthMethod method = AuthMethod.valueOf(prefs.getEasySignInMethod(AuthMethod.PASSWORD.name()));
  onModeSelected(method);

  // The dialog is found by the tag used in onPinSelected and removed in its own transaction. If it
  // is already gone, nothing is removed.
  final Fragment dialog = getSupportFragmentManager().findFragmentByTag("easy_sign_in_passcode_fragment");
  if (dialog != null) {
    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.remove(dialog);
    transaction.commit();
  }
}

@Override
public void openVideoSettings() {
  if (!(getDetailFragment() instanceof DoorbellSettingsFragment)) {
    popDetailBackStack();
    AnalyticsManager.getInstance().trackScreen("settings_video_doorbell_selected");
    final List<DeviceItem> doorbells = CameraHelper.getDoorbells();
    // With no doorbells the detail pane is emptied but the row is still highlighted. One doorbell
    // goes straight to its linked devices; several show the list.
    if (CollectionsKt.isNotEmpty(doorbells)) {
      // Example: two doorbells open DoorbellSettingsFragment. A single doorbell opens
      // LinkedDevicesFragment for doorbells.get(0).id, without the list.
      if (doorbells.size() > 1) { showDetailFragment(new DoorbellSettingsFragment()); }
      else {
        showDetailFragment(LinkedDevicesFragment.newInstance(doorbells.get(0).id));
      }
    }
    else {
      // Pending transactions, including the pop just queued, are run first, so getDetailFragment
      // sees what the pane really holds before it is removed.
      getSupportFragmentManager().executePendingTransactions();
      final Fragment shown = getDetailFragment();
      if (shown != null) {
        getSupportFragmentManager().beginTransaction().remove(shown).commit();
      }
    }
    fragmentHost.clearSelection();
    final LinearLayout videoDoorbellRow = fragmentHost.getSettingsFragment().cameraSection.videoSettingsRow;
    // The row may be null, so it is checked before being marked. The devices row below is checked
    // the same way.
    if (videoDoorbellRow != null) {
      videoDoorbellRow.setSelected(true);
    }
  }
}

@Override
public void onManagerDevicesClick() {
  if (!(getDetailFragment() instanceof DevicesManagerFragment)) {
    popDetailBackStack();
    AnalyticsManager.getInstance().trackScreen("settings_manage_devices");
    showDetailFragment(new DevicesManagerFragment());
    fragmentHost.clearSelection();
    final View devicesRow = fragmentHost.getSettingsFragment().legalSection.devicesView;
    if (devicesRow != null) {
      devicesRow.setSelected(true);
    }
  }
}

@Override
public void openDefaultCamera() {
  if (!(getDetailFragment() instanceof DefaultCameraFragment)) {
    popDetailBackStack();
    AnalyticsManager.getInstance().trackScreen("settings_change_default_dashboard_camera_screen");
    showDetailFragment(new DefaultCameraFragment());
    fragmentHost.clearSelection();
    fragmentHost.getSettingsFragment().cameraSection.defaultCameraRow.setSelected(true);
  }
}

@Override
public void onLoginMethod() {
  if (!(getDetailFragment() instanceof EasySignInFragment)) {
    popDetailBackStack();
    AnalyticsManager.getInstance().trackScreen("settings_login_method_screen");
    showDetailFragment(new EasySignInFragment());
    fragmentHost.clearSelection();
    fragmentHost.getSettingsFragment().aboutSection.methodLayout.setSelected(true);
  }
}

public final void showDetailFragment(Fragment fragment) {
  FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
  // Replaces without addToBackStack, so showing a row's page adds no back entry. Among the
  // transactions here, only onDoorbellSelected pushes one.
  transaction.replace(R.id.flDetailsContainer_AS, fragment);
  transaction.commit();
}

@Override
public void onModeSelected(AuthMethod method) {
  SettingsFragment master = getMasterFragment();
  // PIN shows the change-PIN row; PASSWORD or any other method hides it.
  master.aboutSection.changePinText.setVisibility(method == AuthMethod.PIN ? View.VISIBLE : View.GONE);

  // getContainerId is the master container, so this gets the same fragment as getMasterFragment
  // but type-checked. The login-method row is refreshed only when aboutSection exists.
  Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
  if (fragment instanceof SettingsFragment) {
    SettingsFragment settingsFragment = (SettingsFragment) fragment;
    LoginMethodView aboutSection = settingsFragment.aboutSection;
    if (aboutSection != null) {
      aboutSection.updateLoginMethod();
    }
  }
}

@Override
public void onPartnerSelected(String deviceName) {
  DeviceNetworkManager.getInstance().refresh();

  final Fragment fragment = getDetailFragment();
  if (fragment instanceof PartnerDetailFragment) {
    // Tapping the partner already shown only refreshes the data and highlight. A different partner
    // replaces the detail pane and logs a screen view.
    if (!deviceName.equals(((PartnerDetailFragment) fragment).deviceName)) {
      AnalyticsManager.getInstance().trackScreen("settings_partner_device_view_screen");
      showDetailFragment(PartnerDetailFragment.newInstance(deviceName));
    }
  }
  else {
    AnalyticsManager.getInstance().trackScreen("settings_partner_device_view_screen");
    showDetailFragment(PartnerDetailFragment.newInstance(deviceName));
  }
  fragmentHost.clearSelection();
  final PartnerAdapter adapter = fragmentHost.getSettingsFragment().privacySection.partnerAdapter;
  if (adapter != null) {
    // The adapter marks its row by device name, and notifyDataSetChanged rebinds all rows to show
    // the new selection.
    adapter.selectedPartner = deviceName;
    adapter.notifyDataSetChanged();
  }
}

@Override
public void onDoorbellSelected(String doorbellId) {
  final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
  transaction.replace(R.id.flDetailsContainer_AS, LinkedDevicesFragment.newInstance(doorbellId));
  // This is the only detail transaction here added to the back stack. The next popDetailBackStack
  // undoes it and brings back the fragment it replaced.
  transaction.addToBackStack((String) null);
  transaction.commit();
}

@Override
public void onConfirm(final String userName) {
  super.onConfirm(userName);
}
}
