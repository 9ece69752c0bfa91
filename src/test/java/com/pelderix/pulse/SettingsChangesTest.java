package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.parcel.PulseUserObject;

import com.pelderix.pulse.settings.dashboard.SettingsVideoDoorbellActivity;
import com.pelderix.pulse.settings.login.SettingsActivityChangePassword;
import com.pelderix.pulse.settings.login.SettingsSecurityQuestionsActivity;
import com.pelderix.pulse.settings.profile.SettingsAlertNotificationActivity;
import com.pelderix.pulse.settings.profile.SettingsEditDisplayNameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed in to the stand-in, each change made on a settings screen reaches the stand-in. */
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
