/*
 * Captures the generic type List of PcsWeatherHourlyForecast so Gson can read hourly-forecast
 * lists at runtime.
 */
package app.account.json;

import app.model.api.envelope.PcsWeatherHourlyForecast;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ItemListTypeToken extends TypeToken<List<PcsWeatherHourlyForecast>> {

    public ItemListTypeToken(WeatherResponseParser parser) {}
}
