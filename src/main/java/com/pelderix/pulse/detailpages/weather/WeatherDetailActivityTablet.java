package com.pelderix.pulse.detailpages.weather;

import app.weather.detail.WeatherDetailActivity2;

/**
 * Tablet counterpart with no behavior of its own beyond WeatherDetailActivity2.
 */
public class WeatherDetailActivityTablet extends WeatherDetailActivity2 {

}
