package com.pelderix.pulse;

import static com.pelderix.pulse.HomeControlTest.dashboard;
import static com.pelderix.pulse.HomeControlTest.device;
import static com.pelderix.pulse.HomeControlTest.find;
import static com.pelderix.pulse.HomeControlTest.started;
import static com.pelderix.pulse.HomeControlTest.tile;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signed in to the stand-in, the thermostat's tile opens its screen, which sets its mode and set point.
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
    }
}
