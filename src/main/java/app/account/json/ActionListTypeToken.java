/*
 * Captures the generic type List of PcsWeatherDayForecast so Gson can read day-forecast lists at
 * runtime.
 */
package app.account.json;

import app.model.api.envelope.PcsWeatherDayForecast;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ActionListTypeToken extends TypeToken<List<PcsWeatherDayForecast>> {

    public ActionListTypeToken(WeatherResponseParser parser) {}
}
