package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.parcel.PulseUserObject;

import com.pelderix.pulse.settings.dashboard.SettingsVideoDoorbellActivity;
import com.pelderix.pulse.settings.login.SettingsActivityChangePassword;
import com.pelderix.pulse.settings.login.SettingsSecurityQuestionsActivity;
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
        AppStart.await(() -> "Sam Example".equals(account.displayName), 10);
        assertEquals("Sam Example", account.displayName);

        Activity password = open(SettingsActivityChangePassword.class);
        changePassword(password, "wrong-one", "password2");
        Intent failed = await();
        assertEquals("The current password is not correct.", failed.getStringExtra("message"));
        changePassword(password, "password1", "password2");
        AppStart.await(() -> "password2".equals(account.password), 10);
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
        AppStart.await(() -> account.securityAnswers.containsKey("3"), 10);
        assertEquals("{2=answer0, 3=answer1, 1=answer2}", account.securityAnswers.toString());

        Activity doorbell = open(SettingsVideoDoorbellActivity.class);
        RecyclerView devices = doorbell.findViewById(R.id.linked_device_items);
        devices.getChildAt(0).performClick();
        java.util.Set<String> links = standIns.server.account.site().devices.get("doorbell-2").links;
        AppStart.await(() -> !links.isEmpty(), 10);
        assertEquals(1, links.size());

    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppStart.open(new Intent(RuntimeEnvironment.getApplication(), screen));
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

    private static Intent await() throws InterruptedException {
        Intent[] next = new Intent[1];
        AppStart.await(() -> (next[0] = AppStart.nextStarted()) != null, 10);
        return next[0];
    }
}
