package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.SecurityItem;
import app.ui.DashboardFragment;

import com.pelderix.pulse.settings.profile.SettingsEditDisplayNameActivity;
import com.pelderix.pulse.utils.UserObjectDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Account;

/** Signed in to the stand-in from the launcher: the site switch, arming and the command result alerts. */
@RunWith(RobolectricTestRunner.class)
public class SiteSecurityTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    /**
     * One sign-in for the jobs (the app keeps its state in process-wide singletons): arm stay then
     * disarm, an alarm answered from its popup, the switch to Cabin and back, then the result alerts.
     */
    @Test
    public void dashboardJobs() throws Exception {
        FragmentActivity dashboard = dashboard(standIns, DashboardActivity.class);
        oneTapOpensTheIssues(dashboard);
        armStayThenDisarm(dashboard);
        anAlarmIsAnsweredFromItsPopup(dashboard);
        switchToCabinAndBack(dashboard);
        aCommandLeftPendingShowsThePendingAlertThenASuccessOne();
    }

    /** One tap on the header's issues check opens the list of the site's issues; a second closes it. */
    private void oneTapOpensTheIssues(FragmentActivity dashboard) throws Exception {
        dashboard.findViewById(R.id.cb_issues_reported).performClick();
        ListView issues = dashboard.findViewById(R.id.lv_issue_dropdown);
        AppStart.await(() -> issues.getChildCount() > 0, 10);
        assertTrue("the issues list is closed", issues.isShown());
        assertEquals("Hallway Motion - Low battery", ((TextView) issues.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        dashboard.findViewById(R.id.cb_issues_reported).performClick();
    }

    /** Arm Stay, then Disarm, through the arm popup: each reaches the stand-in and the pill follows. */
    private void armStayThenDisarm(FragmentActivity dashboard) throws Exception {
        TextView pill = dashboard.findViewById(R.id.tv_pill_status);
        assertEquals("Disarmed", pill.getText().toString());
        choose(dashboard, "Arm Stay");
        AppStart.await(() -> "Armed Stay".contentEquals(pill.getText()), 20);
        assertEquals("stay", standIns.server.account.site().armState);
        assertEquals("Armed Stay", pill.getText().toString());
        choose(dashboard, "Disarm");
        AppStart.await(() -> "Disarmed".contentEquals(pill.getText()), 20);
        assertEquals("disarmed", standIns.server.account.site().armState);
        assertEquals("Disarmed", pill.getText().toString());
    }

    /** Armed away, a tripped sensor raises the alarm popup listing it; its orb disarms. */
    private void anAlarmIsAnsweredFromItsPopup(FragmentActivity dashboard) throws Exception {
        choose(dashboard, "Arm Away");
        AppStart.await(() -> "away".equals(standIns.server.account.site().armState), 20);
        standIns.server.account.trip("sensor-1");
        AppStart.await(() -> popup(dashboard, "alarmOffTag") != null, 20);
        View alarm = popup(dashboard, "alarmOffTag").getView();
        TextView reason = alarm.findViewById(R.id.text_reason_alarm_event_item);
        assertTrue(String.valueOf(reason.getText()), reason.getText().toString().startsWith("Back Door - "));
        alarm.findViewById(R.id.imgv_orb).performClick();
        AppStart.await(() -> "disarmed".equals(standIns.server.account.site().armState), 20);
        TextView pill = dashboard.findViewById(R.id.tv_pill_status);
        AppStart.await(() -> "Disarmed".contentEquals(pill.getText()), 20);
        assertEquals("Disarmed", pill.getText().toString());
    }

    /** A display-name change the stand-in holds for a poll shows the pending alert, then the success one. */
    private void aCommandLeftPendingShowsThePendingAlertThenASuccessOne() throws Exception {
        Account account = standIns.server.account;
        account.pendingPolls = 1;
        Activity name = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), SettingsEditDisplayNameActivity.class));
        saveName(name, "Sam Example");
        List<String> alerts = new ArrayList<>();
        AppStart.await(() -> {
            // Robolectric hands out the started activities newest first
            List<String> batch = new ArrayList<>();
            for (Intent next; (next = AppStart.nextStarted()) != null; ) {
                if (UserObjectDialog.class.getName().equals(next.getComponent().getClassName())) {
                    batch.add(0, next.getStringExtra("message"));
                }
            }
            alerts.addAll(batch);
            return alerts.size() >= 2;
        }, 20);
        assertEquals(alerts.toString(), 2, alerts.size());
        assertTrue(alerts.get(0), alerts.get(0).startsWith("Still pending: "));
        assertEquals(name.getString(R.string.success_displayname), alerts.get(1));
        assertEquals("Sam Example", account.displayName);
        name.finish();
    }

    /** Cabin picked in the header's drop-down, then Home: the dashboard shows each site's devices. */
    private void switchToCabinAndBack(FragmentActivity dashboard) throws Exception {
        assertTrue(devices(dashboard).contains("Porch Light"));
        dashboard = switchSite(dashboard, "Cabin");
        assertTrue(standIns.server.account.site().devices.containsKey("light-2"));
        List<String> cabin = devices(dashboard);
        assertTrue(cabin.toString(), cabin.contains("Cabin Light") && !cabin.contains("Porch Light"));
        // the new site's weather, and the account's partner tiles again
        FragmentActivity onCabin = dashboard;
        AppStart.await(() -> "Cabin".contentEquals(HomeControlTest.status(onCabin, "weather", R.id.wLocation))
                && devices(onCabin).containsAll(List.of("Ring", "Pelvovik")), 20);
        assertEquals("Cabin", HomeControlTest.status(onCabin, "weather", R.id.wLocation).toString());
        assertTrue(devices(onCabin).toString(), devices(onCabin).containsAll(List.of("Ring", "Pelvovik")));
        dashboard = switchSite(dashboard, "Home");
        assertTrue(standIns.server.account.site().devices.containsKey("light-1"));
        List<String> home = devices(dashboard);
        assertTrue(home.toString(), home.contains("Porch Light") && !home.contains("Cabin Light"));
    }

    /** From the launcher: signs in, skips the PIN and the tutorial, and opens the dashboard they lead to. */
    static FragmentActivity dashboard(AppStart.StandIns standIns, Class<? extends Activity> type) throws Exception {
        Activity login = AppStart.signIn(standIns);
        AppStart.await(() -> login.findViewById(R.id.passcode_skip) != null, 20);
        login.findViewById(R.id.passcode_skip).performClick();
        AppStart.await(() -> login.findViewById(R.id.btn_pager) != null, 20);
        login.findViewById(R.id.btn_pager).performClick();
        FragmentActivity dashboard = (FragmentActivity) AppStart.open(AppStart.started(type));
        AppStart.await(() -> !devices(dashboard).isEmpty() || dashboard instanceof DashboardActivityTablet, 20);
        return dashboard;
    }

    /** Picks the site in the header's drop-down; the dashboard restarts on the stand-in's new site. */
    static FragmentActivity switchSite(FragmentActivity dashboard, String site) throws Exception {
        dashboard.findViewById(R.id.cb_site_name).performClick();
        ListView sites = dashboard.findViewById(R.id.lv_site_dropdown);
        assertEquals(site, sites.getAdapter().getItem(0));
        sites.performItemClick(null, 0, 0);
        FragmentActivity next = (FragmentActivity) AppStart.open(AppStart.started(dashboard.getClass()));
        assertTrue(dashboard.isFinishing());
        CheckBox shown = next.findViewById(R.id.cb_site_name);
        AppStart.await(() -> site.contentEquals(shown.getText()), 20);
        assertEquals(site, shown.getText().toString());
        AppStart.await(() -> !devices(next).isEmpty() || next instanceof DashboardActivityTablet, 20);
        return next;
    }

    /** The names of the devices on the phone dashboard's tiles (the tablet's are not in one list). */
    private static List<String> devices(FragmentActivity dashboard) {
        Object fragment = dashboard.getSupportFragmentManager().findFragmentByTag("DashboardTab");
        List<String> names = new ArrayList<>();
        if (fragment instanceof DashboardFragment && ((DashboardFragment) fragment).adapter != null) {
            for (DeviceItem device : ((DashboardFragment) fragment).adapter.devices) {
                names.add(device.name);
            }
        }
        return names;
    }

    /** Taps the toolbar's security pill and, in the arm popup, the choice with the label. */
    private static void choose(FragmentActivity dashboard, String label) throws Exception {
        // the pill takes taps again once the last command's result is in (it blinks, disabled, until then)
        AppStart.await(() -> dashboard.findViewById(R.id.ll_db_toolbar_pill).isEnabled(), 20);
        dashboard.findViewById(R.id.ll_db_toolbar_pill).performClick();
        AppStart.await(() -> popup(dashboard, "securityTag") != null, 10);
        View choice = find(popup(dashboard, "securityTag").getView(), label);
        assertTrue("no " + label + " in the arm popup", choice != null);
        choice.performClick();
    }

    /** The dialog fragment with the tag while it is showing, or null. */
    private static DialogFragment popup(FragmentActivity activity, String tag) {
        DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return popup != null && popup.getDialog() != null && popup.getDialog().isShowing() ? popup : null;
    }

    /** The view below root that stands for the security item with the label. */
    private static View find(View root, String label) {
        if (root.getTag() instanceof SecurityItem && label.equals(((SecurityItem) root.getTag()).label)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void saveName(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.et_display_name)).setText(name);
        screen.findViewById(R.id.btn_save).performClick();
    }
}
