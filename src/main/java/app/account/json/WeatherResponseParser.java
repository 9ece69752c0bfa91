package app.account.json;

import app.dashboard.model.CurrentWeather;
import app.model.api.envelope.WeatherItem;
import b.g.c.b0.a0.m_2;
import b.g.c.o_2;
import b.g.c.p_2;
import b.g.c.q;
import b.g.c.r;
import b.g.c.s;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a CurrentWeather from one JSON object. A key that is absent leaves the matching builder
 * field at its default.
 */
public class WeatherResponseParser implements p_2 {

    @Override
    public Object a(q json,
                    Type type,
                    o_2 context1) {
        CurrentWeather.Builder builder = CurrentWeather.builder();
        s data = json.j();

        q element;

        // Only a present id also sets type and kind to "weather". Without an id, this method
        // leaves both untouched.
        if ((element = data.a("id")) != null) {
            builder.id = element.n();
            builder.type = "weather";
            builder.kind = "weather";
        }

        if ((element = data.a("name")) != null) {
            builder.name = element.n();
        }

        if ((element = data.a("location")) != null) {
            builder.location = element.n();
        }

        ArrayList<WeatherItem> weatherItemList = new ArrayList();

        // An element that is an instance of r is skipped. Inside the array, only entries that are
        // instances of s become WeatherItems, and other entries are dropped without error.
        if ((element = data.a("weather")) != null
                && !(element instanceof r)) {
            for (q subkey : element.i()) {
                if (subkey instanceof s) {
                    final WeatherItem object = ((m_2.b_2) context1)
                            .a(subkey, WeatherItem.class);
                    weatherItemList.add(object);
                }
            }
        }
        // This is always assigned, so a missing or skipped weather key yields an empty list rather
        // than null.
        builder.weatherItems = weatherItemList;

        final Type forecastItemListType = new ActionListTypeToken(this).b_5;

        List forecastResponse = null;

        if (data.d("forecast")) {
            element = data.a("forecast");

            forecastResponse = ((m_2.b_2) context1)
                    .a(element, forecastItemListType);
        }

        // Falls back to an empty list when the key check fails or the context returns null, so
        // forecast is never null.
        builder.forecast = forecastResponse != null
                ? forecastResponse : Collections.emptyList();

        final Type hourlyForecastItemListType = new ItemListTypeToken(this).b_5;

        List hourlyForecastResponse = null;

        if (data.d("hourly_forecast")) {
            element = data.a("hourly_forecast");

            hourlyForecastResponse = ((m_2.b_2) context1)
                    .a(element, hourlyForecastItemListType);
        }

        // Uses the same empty-list fallback as forecast.
        builder.hourlyForecast = hourlyForecastResponse != null
                ? hourlyForecastResponse : Collections.emptyList();

        // Both this block and current_conditions set temp, tempMin and tempMax. current_conditions
        // runs second, so its values win when both are present.
        if ((element = data.a("main")) != null
                && !(element instanceof r)) {
            s subkey = element.j();
            if (!((Object) subkey instanceof r)) {
                if ((element = subkey.a("temp")) != null) {
                    builder.temp = element.c();
                }

                if ((element = subkey.a("temp_min")) != null) {
                    builder.tempMin = element.c();
                }

                if ((element = subkey.a("temp_max")) != null) {
                    builder.tempMax = element.c();
                }
            }
        }

        // humidity, condition and precipitation are taken as strings here, not as numbers.
        if ((element = data.a("current_conditions")) != null
                && !(element instanceof r)) {
            s subkey = element.j();
            if (!((Object) subkey instanceof r)) {
                if ((element = subkey.a("temp")) != null) {
                    builder.temp = element.c();
                }

                if ((element = subkey.a("temp_min")) != null) {
                    builder.tempMin = element.c();
                }

                if ((element = subkey.a("temp_max")) != null) {
                    builder.tempMax = element.c();
                }

                if ((element = subkey.a("icon")) != null) {
                    builder.icon = element.n();
                }

                if ((element = subkey.a("wind_speed")) != null) {
                    builder.windSpeed = element.c();
                }

                if ((element = subkey.a("humidity")) != null) {
                    builder.humidity = element.n();
                }

                if ((element = subkey.a("condition")) != null) {
                    builder.condition = element.n();
                }

                if ((element = subkey.a("precipitation")) != null) {
                    builder.precipitation = element.n();
                }
            }
        }

        return builder.build();
    }
}
