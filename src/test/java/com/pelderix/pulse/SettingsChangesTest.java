package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.device.drawer.CameraHelper;
import app.doorbell.settings.DefaultCameraFragment;
import app.parcel.PulseUserObject;
import app.prefs.SecurePrefs;
import app.settings.AccountPrefsRegistry;
import app.settings.LegalFragment;
import app.settings.credentials.EasySignInFragment;
import app.settings.credentials.PasscodeDialogFragment;
import app.ui.DashboardAdapter;

import com.pelderix.pulse.settings.SettingsActivity;
import com.pelderix.pulse.settings.SettingsTabletActivity;
import com.pelderix.pulse.settings.dashboard.SettingsVideoDoorbellActivity;
import com.pelderix.pulse.settings.login.SettingsActivityChangePassword;
import com.pelderix.pulse.settings.login.SettingsSecurityQuestionsActivity;
import com.pelderix.pulse.settings.profile.SettingsAlertNotificationActivity;
import com.pelderix.pulse.settings.profile.SettingsEditDisplayNameActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * Signed in to the stand-in, each change made on a settings screen reaches the stand-in, or the
 * account's stored settings where the app keeps it on the device; on a tablet, in the detail pane.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsChangesTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void eachSettingsChangeReachesTheStandIn() throws Exception {
        AppStart.signIn(standIns);
        AppStart.await(() -> PulseUserObject.getInstance().state.user != null, 30);
        server.Account account = standIns.server.account;

        Activity name = open(SettingsEditDisplayNameActivity.class);
        ((EditText) name.findViewById(R.id.et_display_name)).setText("Sam Example");
        name.findViewById(R.id.btn_save).performClick();
        assertShown(name.getString(R.string.success_displayname));
        assertEquals("Sam Example", account.displayName);
        // the answer unlocks the name for typing again
        EditText nameField = name.findViewById(R.id.et_display_name);
        AppStart.await(() -> nameField.getInputType() != InputType.TYPE_NULL, 10);
        assertEquals(InputType.TYPE_CLASS_TEXT, nameField.getInputType() & InputType.TYPE_MASK_CLASS);

        Activity password = open(SettingsActivityChangePassword.class);
        changePassword(password, "wrong-one", "password2");
        assertShown("The current password is not correct.");
        changePassword(password, "password1", "password2");
        assertShown(password.getString(R.string.password_changed));
        assertEquals("password2", account.password);

        Activity questions = open(SettingsSecurityQuestionsActivity.class);
        ((EditText) questions.findViewById(R.id.et_sec_qn_pwd)).setText("password2");
        RecyclerView rows = questions.findViewById(R.id.rv_sec_qn_ans);
        pick(questions, 0, 1);
        for (int row = 0; row < 3; row++) {
            // the first row changes its pick; each other row then takes the last question it still offers
            Spinner spinner = rows.getChildAt(row).findViewById(R.id.spinner_qn);
            pick(questions, row, row == 0 ? 2 : spinner.getCount() - 1);
            ((EditText) rows.getChildAt(row).findViewById(R.id.et_answer)).setText("answer" + row);
        }
        questions.findViewById(R.id.btn_sec_qn_save).performClick();
        assertShown(questions.getString(R.string.sec_qn_save_success));
        assertEquals("{2=answer0, 3=answer1, 1=answer2}", account.securityAnswers.toString());

        Activity doorbell = open(SettingsVideoDoorbellActivity.class);
        RecyclerView devices = doorbell.findViewById(R.id.linked_device_items);
        devices.getChildAt(0).performClick();
        java.util.Set<String> links = standIns.server.account.site().devices.get("doorbell-2").links;
        // the row shows the doorbell's links as the next updates poll brings them
        AppStart.await(() -> !links.isEmpty() && linked(devices), 10);
        assertEquals(1, links.size());
        assertTrue("the link is not shown", linked(devices));
        devices.getChildAt(0).performClick();
        AppStart.await(() -> links.isEmpty() && !linked(devices), 10);
        assertTrue(links.isEmpty());
        assertFalse("the unlink is undone", linked(devices));

        Activity alerts = open(SettingsAlertNotificationActivity.class);
        assertTrue("not registered after sign-in", !account.pushChannels.isEmpty());
        alerts.findViewById(R.id.sett_push_toggle).performClick();
        AppStart.await(() -> account.pushChannels.isEmpty(), 10);
        assertTrue(account.pushChannels.isEmpty());

        Activity method = row(open(SettingsActivity.class), R.id.grp_login_method_layout);
        method.findViewById(R.id.rb_easy_signin_pin).performClick();
        Activity pin = AppStart.open(AppStart.nextStarted());
        enterPin(pin.findViewById(R.id.pin_hidden_edittext_settings), "1357");
        assertTrue(pin.isFinishing());
        assertSignIn("PIN", "1357");
        Activity settings = open(SettingsActivity.class);
        assertTrue(settings.findViewById(R.id.grp_login_change_pin).isShown());
        Activity change = row(settings, R.id.grp_login_change_pin);
        enterPin(change.findViewById(R.id.pin_hidden_edittext_settings), "2468");
        assertSignIn("PIN", "2468");
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        method = row(settings, R.id.grp_login_method_layout);
        method.findViewById(R.id.rb_easy_signin_touch).performClick();
        assertSignIn("TOUCH_ID", "");
        method.findViewById(R.id.rb_easy_signin_password).performClick();
        assertSignIn("PASSWORD", "");

        Activity camera = row(settings, R.id.grp_dash_default_camera_layout);
        ((RecyclerView) camera.findViewById(R.id.camerasList)).getChildAt(1).performClick();
        assertEquals("doorbell-2", CameraHelper.getSelectedCameraId(camera));
        assertTrue(AppStart.describe(open(SettingsActivity.class)).contains("\"Front Doorbell\""));

        Activity legal = row(settings, R.id.grp_privacy_legal);
        assertLegal(((LegalFragment) ((FragmentActivity) legal).getSupportFragmentManager().findFragmentById(R.id.flContainer_ASL)).webView);
    }

    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void theTabletsDetailPaneMakesTheSameChanges() throws Exception {
        SiteSecurityTest.dashboard(standIns, DashboardActivityTablet.class);
        SettingsTabletActivity settings = (SettingsTabletActivity) open(SettingsTabletActivity.class);

        pane(settings, R.id.grp_profile_username_layout);
        ((EditText) settings.findViewById(R.id.et_display_name)).setText("Sam Example");
        settings.findViewById(R.id.btn_save).performClick();
        AppStart.await(() -> "Sam Example".equals(standIns.server.account.displayName), 10);
        assertEquals("Sam Example", standIns.server.account.displayName);

        ((EasySignInFragment) pane(settings, R.id.grp_login_method_layout)).pinButton.performClick();
        AppStart.settle(settings);
        enterPin(passcode(settings).hiddenInput, "1357");
        assertSignIn("PIN", "1357");
        pane(settings, R.id.grp_login_change_pin);
        enterPin(passcode(settings).hiddenInput, "2468");
        assertSignIn("PIN", "2468");

        ((DefaultCameraFragment) pane(settings, R.id.grp_dash_default_camera_layout)).cameraList.getChildAt(1).performClick();
        assertEquals("doorbell-2", CameraHelper.getSelectedCameraId(settings));

        RecyclerView switches = (RecyclerView) pane(settings, R.id.grp_dash_manage_tiles_settings_container).getView();
        for (int i = 0; i < switches.getChildCount(); i++) {
            SwitchCompat row = (SwitchCompat) switches.getChildAt(i);
            if ("Hall Chime".contentEquals(row.getText())) {
                row.performClick();
            }
        }
        assertLegal(((LegalFragment) pane(settings, R.id.grp_privacy_legal)).webView);
        // the dashboard's tiles (its camera tile has a list of its own) leave the chime out
        View tiles = open(DashboardActivityTablet.class).findViewById(R.id.dashboard_fragment_tablet);
        DashboardAdapter adapter = (DashboardAdapter) ((RecyclerView) tiles.findViewById(R.id.recycleView)).getAdapter();
        assertTrue(adapter.visibleDevices().stream().noneMatch(item -> "chime-1".equals(adapter.tileKey(item))));
    }

    /** Taps the settings row and opens the screen it starts. */
    private static Activity row(Activity settings, int id) throws Exception {
        settings.findViewById(id).performClick();
        return AppStart.open(AppStart.nextStarted());
    }

    /** Taps the tablet's settings row; returns what its detail pane shows. */
    private static Fragment pane(SettingsTabletActivity settings, int id) {
        settings.findViewById(id).performClick();
        AppStart.settle(settings);
        return settings.getDetailFragment();
    }

    private static PasscodeDialogFragment passcode(FragmentActivity settings) {
        return (PasscodeDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("easy_sign_in_passcode_fragment");
    }

    /** Types the PIN into the passcode's field, and again when it asks to re-enter it. */
    private static void enterPin(EditText field, String pin) {
        field.setText(pin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        field.setText(pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account's stored sign-in method, and the PIN as the PIN sign-in reads it. */
    private static void assertSignIn(String method, String pin) {
        assertEquals(method, AccountPrefsRegistry.getInstance().getCurrentAccountPrefs().getEasySignInMethod(null));
        SecurePrefs prefs = SecurePrefs.getInstance();
        String stored = prefs.prefsStore.preferences.getString(prefs.prefsStore.buildKey("1010110", prefs.getUserName()), "");
        assertEquals(pin, new String(prefs.decrypt(Base64.decode(stored, Base64.DEFAULT))));
    }

    /** The Legal web view loads the stand-in's legal page. */
    private void assertLegal(WebView page) throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(standIns.server.url() + "/legal", url);
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Terms of use"));
    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppStart.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static boolean linked(RecyclerView devices) {
        return ((Checkable) devices.getChildAt(0).findViewById(R.id.video_doorbell_linked_dev)).isChecked();
    }

    private static void pick(Activity questions, int row, int question) {
        RecyclerView rows = questions.findViewById(R.id.rv_sec_qn_ans);
        ((Spinner) rows.getChildAt(row).findViewById(R.id.spinner_qn)).setSelection(question);
        AppStart.settle(questions);
    }

    private static void changePassword(Activity screen, String current, String next) {
        ((EditText) screen.findViewById(R.id.et_activity_settings_change_pass_currnet_password)).setText(current);
        ((EditText) screen.findViewById(R.id.et_activity_settings_change_pass_new_password)).setText(next);
        ((EditText) screen.findViewById(R.id.et_activity_settings_change_pass_re_new_password)).setText(next);
        screen.findViewById(R.id.btn_activty_settings_change_pass_save).performClick();
    }

    /** The app shows a dialog (a UserObjectDialog) with the message; the pending one may come first. */
    private static void assertShown(String message) throws InterruptedException {
        java.util.List<String> shown = new java.util.ArrayList<>();
        AppStart.await(() -> {
            Intent next = AppStart.nextStarted();
            return next != null && shown.add(next.getStringExtra("message")) && shown.contains(message);
        }, 10);
        assertTrue(shown.toString(), shown.contains(message));
    }
}
