package com.pelderix.pulse.detailpages.weather;

import app.weather.detail.WeatherDetailBaseActivity;

/**
 * Adds nothing to WeatherDetailBaseActivity; it exists so it can be started as its own activity
 * class.
 */
public class WeatherDetailActivity extends WeatherDetailBaseActivity {
}
