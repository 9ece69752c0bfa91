package com.pelderix.pulse.detailpages.weather;

import app.weather.detail.WeatherDetailBaseActivity;

/**
 * Tablet counterpart with no behavior of its own beyond WeatherDetailBaseActivity.
 */
public class WeatherDetailActivityTablet extends WeatherDetailBaseActivity {

}
