package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.parcel.PulseUserObject;

import com.google.android.material.navigation.NavigationView;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Signed in to the stand-in, quick rules switched and changed in Automations reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickRulesTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aQuickRuleSwitchedReachesTheStandIn() throws Exception {
        Activity dashboard = dashboard();
        server.Site site = standIns.server.account.site();
        // the panel's first rule (alert on disarm) is off, the sensor's first (trip alert) on
        RecyclerView panel = category(fromDrawer(dashboard, R.id.nav_automation), R.string.automation_panel);
        panel.getChildAt(0).findViewById(R.id.toggleEnable).performClick();
        AppStart.await(() -> site.panelRules.get("rule_alertOnDisarm"), 10);
        assertEquals(true, site.panelRules.get("rule_alertOnDisarm"));
        // the row shows it on once the next poll reports it, without leaving the screen
        BooleanSupplier shownOn = () -> ((Checkable) panel.getChildAt(0).findViewById(R.id.toggleEnable)).isChecked();
        AppStart.await(shownOn, 10);
        assertTrue(shownOn.getAsBoolean());

        RecyclerView sensors = category(fromDrawer(dashboard, R.id.nav_automation), R.string.automation_sensors);
        sensors.getChildAt(0).findViewById(R.id.toggleEnable).performClick();
        Map<String, Object> rule = site.devices.get("sensor-1").rules.get("rule_sensorTripAlert");
        AppStart.await(() -> Boolean.FALSE.equals(rule.get("enabled")), 10);
        assertEquals(false, rule.get("enabled"));
    }

    @Test
    public void ruleValuesChangedFromSettingsReachTheStandIn() throws Exception {
        Activity settings = fromDrawer(dashboard(), R.id.nav_settings);
        server.Site site = standIns.server.account.site();
        // the trip alert is on while away; the values dialog turns it on while home too
        change(category(automations(settings), R.string.automation_sensors), "Alert when opened", R.id.switchOnToggle, "quick-rule-values");
        Map<String, Object> alert = site.devices.get("sensor-1").rules.get("rule_sensorTripAlert");
        AppStart.await(() -> Boolean.TRUE.equals(alert.get("homeEnabled")), 10);
        assertEquals(true, alert.get("homeEnabled"));
        assertEquals(true, alert.get("awayEnabled"));

        // the light's schedule (6 PM to 11 PM, home and away) no longer runs while away and starts at 7:30 PM
        RecyclerView lights = category(automations(settings), R.string.automation_lights);
        Dialog schedule = customize(lights, "Light schedule");
        schedule.findViewById(R.id.whileAway).performClick();
        TimePickerDialog picker = startTime(lights, schedule);
        picker.updateTime(19, 30);
        apply(picker);
        shot(lights, schedule, "quick-rule-light-schedule");
        apply(schedule);
        Map<String, Object> light = site.devices.get("light-1").rules.get("rule_switchSchedule");
        AppStart.await(() -> Boolean.FALSE.equals(light.get("awayEnabled")), 10);
        assertEquals(false, light.get("awayEnabled"));
        assertEquals("70200000", light.get("startTime"));
        // reopened once the site reports it, its picker opens at 7:30 PM and Set keeps it
        AppStart.await(() -> PulseUserObject.getInstance().findPendingOperation("light-1").id == null, 10);
        Dialog reopened = customize(lights, "Light schedule");
        apply(startTime(lights, reopened));
        AppStart.settle((Activity) lights.getContext());
        assertEquals("7:30 PM", ((TextView) reopened.findViewById(R.id.timeTextSwitchOn)).getText().toString());
    }

    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void onATabletTheRulesBesideTheCategoriesSwitchAtTheStandIn() throws Exception {
        server.Site site = standIns.server.account.site();
        // Settings' Automations shows the chosen category's rules in the pane beside the list
        RecyclerView panel = category(automations(fromDrawer(dashboard(), R.id.nav_settings)), R.string.automation_panel);
        panel.getChildAt(0).findViewById(R.id.toggleEnable).performClick();
        AppStart.await(() -> site.panelRules.get("rule_alertOnDisarm"), 10);
        assertEquals(true, site.panelRules.get("rule_alertOnDisarm"));
    }

    @Test
    public void theChimeScheduleAndToneChangedReachTheStandIn() throws Exception {
        Activity dashboard = dashboard();
        server.Site site = standIns.server.account.site();
        RecyclerView locks = category(fromDrawer(dashboard, R.id.nav_automation), R.string.automation_locks);
        Dialog schedule = customize(locks, "Chime volume schedule");
        ((SeekBar) schedule.findViewById(R.id.lowerVolBar)).setProgress(30);
        shot(locks, schedule, "quick-rule-chime-schedule");
        standIns.server.account.pendingPolls = Integer.MAX_VALUE;
        apply(schedule);
        Map<String, Object> chime = site.devices.get("chime-1").rules.get("rule_chimeSchedule");
        AppStart.await(() -> Integer.valueOf(30).equals(chime.get("lowerVolumeLevel")), 10);
        assertEquals(30, chime.get("lowerVolumeLevel"));
        // the tone picker opened while the stand-in holds the chime's command pending waits until it is done
        int polls = updatesPolls();
        AppStart.await(() -> updatesPolls() >= polls + 2, 20);
        Dialog tones = customize(locks, "Chime on unlock");
        View waiting = tones.findViewById(R.id.fullScreenLoadingPanel);
        assertEquals(View.VISIBLE, waiting.getVisibility());
        standIns.server.account.endHolds();
        AppStart.await(() -> waiting.getVisibility() == View.GONE, 20);
        assertEquals(View.GONE, waiting.getVisibility());

        // the lock's unlock chime plays tone 2 (Westminster); Beep is tone 3
        RecyclerView list = tones.findViewById(R.id.select_tone_list);
        ((ViewGroup) list.getChildAt(2)).getChildAt(0).performClick();
        shot(locks, tones, "quick-rule-tone");
        apply(tones);
        Map<String, Object> unlock = site.devices.get("lock-1").rules.get("rule_playChimeToneOnDoorUnlock");
        AppStart.await(() -> "3".equals(unlock.get("toneId")), 10);
        assertEquals("3", unlock.get("toneId"));
    }

    /** The updates polls the stand-in has had. */
    private int updatesPolls() {
        return (int) standIns.server.requests.stream().filter(request -> request.endsWith("/ui/updates")).count();
    }

    private Activity dashboard() throws Exception {
        Activity dashboard = AppStart.dashboard(AppStart.signIn(standIns));
        AppStart.await(() -> PulseUserObject.getInstance().state.panel != null, 30);
        return dashboard;
    }

    /** Picks the drawer's entry and opens the screen it starts. */
    private static Activity fromDrawer(Activity dashboard, int entry) throws Exception {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        return AppStart.open(AppStart.nextStarted());
    }

    /** Settings' Automations entry. */
    private static Activity automations(Activity settings) throws Exception {
        settings.findViewById(R.id.grp_systems_automations).performClick();
        return AppStart.open(AppStart.nextStarted());
    }

    /** Opens the category's rules in Automations (on a tablet, in the pane beside the categories). */
    private static RecyclerView category(Activity automations, int name) throws Exception {
        ViewGroup categories = automations.findViewById(R.id.fragment_automation_container);
        ViewGroup column = (ViewGroup) categories.getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            Button row = (Button) column.getChildAt(i);
            if (row.getText().toString().equals(automations.getString(name))) {
                row.performClick();
            }
        }
        AppStart.settle(automations);
        AppStart.screenshot(automations, "quick-rules-" + automations.getString(name));
        ViewGroup detail = automations.findViewById(R.id.fragment_automation_detail_container);
        return (RecyclerView) (detail != null ? detail : (ViewGroup) automations.findViewById(R.id.fragment_automation_container)).getChildAt(0);
    }

    /** Taps Customize on the rule with this title; returns the editor it shows. */
    private static Dialog customize(RecyclerView rules, String title) {
        for (int i = 0; i < rules.getChildCount(); i++) {
            TextView row = rules.getChildAt(i).findViewById(R.id.quickRuleTitle);
            if (row.getText().toString().equals(title)) {
                rules.getChildAt(i).findViewById(R.id.quickRulesCustomize).performClick();
            }
        }
        AppStart.settle((Activity) rules.getContext());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps Customize on the rule, then the editor's control, and Apply. */
    private static void change(RecyclerView rules, String title, int control, String screen) throws Exception {
        Dialog editor = customize(rules, title);
        editor.findViewById(control).performClick();
        shot(rules, editor, screen);
        apply(editor);
    }

    /** Taps the schedule's start time; returns the picker it shows. */
    private static TimePickerDialog startTime(RecyclerView rules, Dialog schedule) throws Exception {
        schedule.findViewById(R.id.timePickerOn).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        shot(rules, picker, "quick-rule-time-picker");
        return picker;
    }

    /** Lays out the rules' screen and saves the editor shown over it. */
    private static void shot(RecyclerView rules, Dialog editor, String name) throws Exception {
        AppStart.settle((Activity) rules.getContext());
        AppStart.screenshot(editor.getWindow(), name);
    }

    /** Taps Apply (the editors are platform and AppCompat alert dialogs). */
    private static void apply(Dialog editor) {
        (editor instanceof AlertDialog ? ((AlertDialog) editor).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) editor).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }
}
