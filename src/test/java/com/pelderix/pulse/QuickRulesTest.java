package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.parcel.PulseUserObject;

import com.pelderix.pulse.automation.AutomationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed in to the stand-in, quick rules switched in Automations reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickRulesTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aQuickRuleSwitchedReachesTheStandIn() throws Exception {
        AppStart.signIn(standIns);
        AppStart.await(() -> PulseUserObject.getInstance().state.panel != null, 30);
        server.Site site = standIns.server.account.site();
        // the panel's first rule (alert on disarm) is off, the sensor's first (trip alert) on
        RecyclerView panel = category(R.string.automation_panel);
        panel.getChildAt(0).findViewById(R.id.toggleEnable).performClick();
        AppStart.await(() -> site.panelRules.get("rule_alertOnDisarm"), 10);
        assertEquals(true, site.panelRules.get("rule_alertOnDisarm"));

        RecyclerView sensors = category(R.string.automation_sensors);
        sensors.getChildAt(0).findViewById(R.id.toggleEnable).performClick();
        java.util.Map<String, Object> rule = site.devices.get("sensor-1").rules.get("rule_sensorTripAlert");
        AppStart.await(() -> Boolean.FALSE.equals(rule.get("enabled")), 10);
        assertEquals(false, rule.get("enabled"));
    }

    /** Opens Automations and the category's rules. */
    private static RecyclerView category(int name) throws Exception {
        Activity automations = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), AutomationActivity.class));
        ViewGroup categories = automations.findViewById(R.id.fragment_automation_container);
        ViewGroup column = (ViewGroup) categories.getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            Button row = (Button) column.getChildAt(i);
            if (row.getText().toString().equals(automations.getString(name))) {
                row.performClick();
            }
        }
        AppStart.settle(automations);
        return (RecyclerView) ((ViewGroup) automations.findViewById(R.id.fragment_automation_container)).getChildAt(0);
    }
}
