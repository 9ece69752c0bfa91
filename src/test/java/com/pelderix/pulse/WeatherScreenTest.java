package com.pelderix.pulse;

import static com.pelderix.pulse.HomeControlTest.dashboard;
import static com.pelderix.pulse.HomeControlTest.started;
import static com.pelderix.pulse.HomeControlTest.tile;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signed in to the stand-in, the weather tile opens the Weather screen with the site's weather.
 * A class of its own, so a JVM of its own: a second sign-in in one process meets the first
 * one's singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void theWeatherScreenShowsTheSitesWeather() throws Exception {
        Activity dashboard = dashboard(standIns);
        tile(dashboard, "weather").findViewById(R.id.wIcon).performClick();
        Activity weather = started();
        AppStart.await(() -> "64°".contentEquals(((TextView) weather.findViewById(R.id.dayCurrentTemp)).getText()), 10);
        assertEquals("Home", ((TextView) weather.findViewById(R.id.location)).getText().toString());
        assertEquals("64°", ((TextView) weather.findViewById(R.id.dayCurrentTemp)).getText().toString());
        assertEquals("40%", ((TextView) weather.findViewById(R.id.dayHumidity)).getText().toString());
        assertEquals(3, ((RecyclerView) weather.findViewById(R.id.threeDayForecast)).getAdapter().getItemCount());
    }
}
