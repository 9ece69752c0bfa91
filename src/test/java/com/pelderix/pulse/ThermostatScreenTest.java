package com.pelderix.pulse;

import static com.pelderix.pulse.HomeControlTest.dashboard;
import static com.pelderix.pulse.HomeControlTest.device;
import static com.pelderix.pulse.HomeControlTest.find;
import static com.pelderix.pulse.HomeControlTest.started;
import static com.pelderix.pulse.HomeControlTest.status;
import static com.pelderix.pulse.HomeControlTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.SimpleDeviceItem;
import app.device.detail.ThermostatHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signed in to the stand-in, the thermostat's tile opens its screen, which sets its mode and set point;
 * back on the dashboard, the tile shows them.
 * A class of its own, so a JVM of its own: a second sign-in in one process meets the first
 * one's singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatScreenTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aThermostatTakesAModeAndASetPoint() throws Exception {
        Activity dashboard = dashboard(standIns);
        tile(dashboard, "thermo-1").performClick();
        Activity thermostats = started();
        // the Thermostats screen covers the dashboard, which stops until the user comes back
        ActivityController<? extends Activity> covered = AppStart.controllers.get(dashboard).pause().stop();
        Map<String, Object> thermostat = device(standIns, "thermo-1");
        // Upstairs heats to 68: one step up
        thermostats.findViewById(R.id.upBtn).performClick();
        AppStart.await(() -> Integer.valueOf(69).equals(thermostat.get("setpointHeating")), 10);
        assertEquals(69, thermostat.get("setpointHeating"));
        thermostats.findViewById(R.id.thermModeBtn).performClick();
        ListView modes = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        modes.performItemClick(null, 2, 2);
        AppStart.await(() -> "cool".equals(thermostat.get("thermostatMode")), 10);
        assertEquals("cool", thermostat.get("thermostatMode"));
        AppStart.await(() -> "cool".contentEquals(((TextView) thermostats.findViewById(R.id.thermModeBtn)).getText()), 10);
        assertEquals("cool", ((TextView) thermostats.findViewById(R.id.thermModeBtn)).getText().toString());
        // Back: the dashboard starts again, has the screen's result and resumes; its tile shows the new mode and set point
        thermostats.onBackPressed();
        covered.restart();
        shadowOf(dashboard).receiveResult(thermostats.getIntent(), shadowOf(thermostats).getResultCode(), shadowOf(thermostats).getResultIntent());
        covered.resume();
        String shown = "Cool " + thermostat.get("setpointCooling") + "\u00b0";
        AppStart.await(() -> shown.contentEquals(status(dashboard, "thermo-1", R.id.set_values)), 10);
        assertEquals(shown, status(dashboard, "thermo-1", R.id.set_values).toString());
    }

    @Test
    public void aNestThermostatInHeatCoolKeepsHeatingAtOrBelowCooling() {
        // the stand-in serves no Nest thermostat: one in heat-cool, heating to 68 and cooling to 72
        DeviceItem nest = new SimpleDeviceItem("nest-1", "1", "Hall", "thermostat", 0, false, false, null, null, 0, null, 0L, null, null, false, null, null, "F", null,
                0f, "heat-cool", "auto", 72, 68, false, 0, 0, true, false, false, false, 50, 90, null, false, null, null, null, null, null, null, null, false);
        assertTrue(ThermostatHelper.isSetpointInRange(nest, 0, 72));
        assertFalse(ThermostatHelper.isSetpointInRange(nest, 0, 73));
        assertFalse(ThermostatHelper.isSetpointInRange(nest, 1, 67));
    }
}
