package com.pelderix.pulse;

import static com.pelderix.pulse.HomeControlTest.dashboard;
import static com.pelderix.pulse.HomeControlTest.device;
import static com.pelderix.pulse.HomeControlTest.status;
import static com.pelderix.pulse.HomeControlTest.tap;
import static com.pelderix.pulse.HomeControlTest.tile;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.SeekBar;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signed in to the stand-in, a light's tile turns it on and off and dims it.
 * A class of its own, so a JVM of its own: a second sign-in in one process meets the first
 * one's singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class LightTileTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aLightTurnsOnAndOffAndDims() throws Exception {
        Activity dashboard = dashboard(standIns);
        Map<String, Object> porch = device(standIns, "light-1");
        tile(dashboard, "light-1").findViewById(R.id.light_icon).performClick();
        AppStart.await(() -> Boolean.TRUE.equals(porch.get("on")), 10);
        assertEquals(true, porch.get("on"));
        AppStart.await(() -> "On".contentEquals(status(dashboard, "light-1", R.id.seekBarValue)), 10);
        tile(dashboard, "light-1").findViewById(R.id.light_icon).performClick();
        AppStart.await(() -> Boolean.FALSE.equals(porch.get("on")), 10);
        assertEquals(false, porch.get("on"));
        // the dimmer is set once the light's update is in: a tile bound again drops a level not yet sent
        AppStart.await(() -> "Off".contentEquals(status(dashboard, "light-1", R.id.seekBarValue)), 10);

        // a tap at 30% of the dimmer's bar
        SeekBar bar = tile(dashboard, "dimmer-1").findViewById(R.id.analogSwitch);
        tap(bar, bar.getPaddingLeft() + 0.3f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()));
        AppStart.screenshot(dashboard, "h17b-dash");
        Map<String, Object> dimmer = device(standIns, "dimmer-1");
        AppStart.await(() -> Integer.valueOf(30).equals(dimmer.get("level")), 10);
        assertEquals(30, dimmer.get("level"));
        AppStart.await(() -> "On 30%".contentEquals(status(dashboard, "dimmer-1", R.id.seekBarValue)), 10);
        assertEquals("On 30%", status(dashboard, "dimmer-1", R.id.seekBarValue).toString());
    }
}
