/*
 * A Gson deserializer that turns one JSON object into a CurrentWeather. It fills a
 * CurrentWeather.Builder one key at a time and calls build once at the end. Scalar keys are copied
 * only when they are present. The weather array and the two forecast lists are handed to the Gson
 * context, so their elements use whatever adapters that Gson instance has registered. Temperatures
 * are read first from "main" and then from "current_conditions", so the second block wins for any
 * key that both contain.
 */
package app.account.json;

import app.dashboard.model.CurrentWeather;
import app.model.api.envelope.WeatherItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeatherResponseParser implements JsonDeserializer<CurrentWeather> {

    @Override
    public CurrentWeather deserialize(JsonElement json,
                    Type type,
                    JsonDeserializationContext context) {
        CurrentWeather.Builder builder = CurrentWeather.builder();
        // getAsJsonObject throws when the root is not a JSON object, so a top-level array or
        // primitive fails here instead of producing an empty weather.
        JsonObject data = json.getAsJsonObject();

        JsonElement element;

        // type and kind are set to "weather" only when an id key is present; without id, all three
        // builder fields keep their defaults.
        if ((element = data.get("id")) != null) {
            builder.id = element.getAsString();
            builder.type = "weather";
            builder.kind = "weather";
        }

        if ((element = data.get("name")) != null) {
            builder.name = element.getAsString();
        }

        if ((element = data.get("location")) != null) {
            builder.location = element.getAsString();
        }

        // The list is created even when the key is absent, so weatherItems ends up as an empty
        // list rather than null.
        ArrayList<WeatherItem> weatherItemList = new ArrayList<>();

        // An element that is an instance of JsonNull is skipped. Inside the array, only entries that are
        // instances of JsonObject become WeatherItems, and other entries are dropped without error.
        if ((element = data.get("weather")) != null
                && !(element instanceof JsonNull)) {
            // getAsJsonArray throws if "weather" is an object or a primitive, so only a missing
            // key, a JSON null or an array gets past this point.
            for (JsonElement subkey : element.getAsJsonArray()) {
                if (subkey instanceof JsonObject) {
                    final WeatherItem object = context.deserialize(subkey, WeatherItem.class);
                    weatherItemList.add(object);
                }
            }
        }
        builder.weatherItems = weatherItemList;

        // The forecast list type comes from ActionListTypeToken, and the Gson context chooses the
        // element adapter from that type.
        final Type forecastItemListType = new ActionListTypeToken(this).getType();

        List forecastResponse = null;

        if (data.has("forecast")) {
            element = data.get("forecast");

            forecastResponse = context.deserialize(element, forecastItemListType);
        }

        // When the key is absent, or the context returns null for it, forecast falls back to an
        // immutable empty list, so builder.forecast is never null.
        builder.forecast = forecastResponse != null
                ? forecastResponse : Collections.emptyList();

        final Type hourlyForecastItemListType = new ItemListTypeToken(this).getType();

        List hourlyForecastResponse = null;

        if (data.has("hourly_forecast")) {
            element = data.get("hourly_forecast");

            hourlyForecastResponse = context.deserialize(element, hourlyForecastItemListType);
        }

        // This uses the same fallback as forecast: a missing hourly_forecast key, or a null
        // result, gives an immutable empty list.
        builder.hourlyForecast = hourlyForecastResponse != null
                ? hourlyForecastResponse : Collections.emptyList();

        // Only a missing key or JSON null skips this block; a value that is present but is not an
        // object makes getAsJsonObject throw.
        if ((element = data.get("main")) != null
                && !(element instanceof JsonNull)) {
            JsonObject subkey = element.getAsJsonObject();
            if (!((Object) subkey instanceof JsonNull)) {
                // Each key is checked only for absence, so a key whose value is not numeric still
                // reaches getAsFloat, and its exception propagates.
                if ((element = subkey.get("temp")) != null) {
                    builder.temp = element.getAsFloat();
                }

                if ((element = subkey.get("temp_min")) != null) {
                    builder.tempMin = element.getAsFloat();
                }

                if ((element = subkey.get("temp_max")) != null) {
                    builder.tempMax = element.getAsFloat();
                }
            }
        }

        // This block runs after the "main" block, so it overwrites temp, tempMin and tempMax
        // wherever it has them. With main.temp 20 and current_conditions.temp 22 the result is 22.
        // A current_conditions without temp_min keeps the temp_min from main.
        if ((element = data.get("current_conditions")) != null
                && !(element instanceof JsonNull)) {
            JsonObject subkey = element.getAsJsonObject();
            if (!((Object) subkey instanceof JsonNull)) {
                if ((element = subkey.get("temp")) != null) {
                    builder.temp = element.getAsFloat();
                }

                if ((element = subkey.get("temp_min")) != null) {
                    builder.tempMin = element.getAsFloat();
                }

                if ((element = subkey.get("temp_max")) != null) {
                    builder.tempMax = element.getAsFloat();
                }

                if ((element = subkey.get("icon")) != null) {
                    builder.icon = element.getAsString();
                }

                if ((element = subkey.get("wind_speed")) != null) {
                    builder.windSpeed = element.getAsFloat();
                }

                if ((element = subkey.get("humidity")) != null) {
                    // humidity and precipitation are kept as strings, so a numeric JSON value such
                    // as 55 becomes the text "55" through getAsString. windSpeed, by contrast, is
                    // parsed as a float.
                    builder.humidity = element.getAsString();
                }

                if ((element = subkey.get("condition")) != null) {
                    builder.condition = element.getAsString();
                }

                if ((element = subkey.get("precipitation")) != null) {
                    builder.precipitation = element.getAsString();
                }
            }
        }

        // build runs once, after every key has been applied; any field whose key was missing keeps
        // the builder's default.
        return builder.build();
    }
}
