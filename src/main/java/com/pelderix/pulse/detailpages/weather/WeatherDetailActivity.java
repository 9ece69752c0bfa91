package com.pelderix.pulse.detailpages.weather;

import app.weather.detail.WeatherDetailActivity2;

/**
 * Adds nothing to WeatherDetailActivity2; it exists so it can be started as its own activity
 * class.
 */
public class WeatherDetailActivity extends WeatherDetailActivity2 {
}
