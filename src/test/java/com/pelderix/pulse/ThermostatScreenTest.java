package com.pelderix.pulse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelderix.pulse.detailpages.ThermostatDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed in against the stand-in, whose thermostats are online, the thermostat screen offers its controls. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatScreenTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void anOnlineThermostatShowsItsControlsAndNoTroubleState() throws Exception {
        AppStart.signIn(standIns);
        Activity screen = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), ThermostatDetailActivity.class));
        View mode = screen.findViewById(R.id.thermModeBtn);
        assertTrue("mode button not shown and enabled", mode.isShown() && mode.isEnabled());
        assertTrue("set point not shown", screen.findViewById(R.id.upBtn).isShown());
        assertFalse("trouble state shown", screen.findViewById(R.id.troubleStateContainer).isShown());
    }
}
