/*
 * Converts one thermostat JSON object into a ThermostatObject: each known key is copied into a
 * builder field when present, a few values are derived, and the builder fields are then passed
 * positionally to the ThermostatObject constructor. Null input skips parsing and still returns an
 * object built from the builder's defaults. Strings, booleans, longs, doubles and one int are read
 * with Gson's getAs methods, which throw when a value cannot be converted.
 */
package app.thermostat.json;

import app.model.streaming.ThermostatObject;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class DeviceDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The builder serves only as a holder of mutable fields; its build method is not called,
        // and the constructor at the end reads the fields directly.
        ThermostatObject.ThermostatObjectBuilder builder = ThermostatObject.builder();

        if (json != null) {
            // A non-object json, such as an array, makes getAsJsonObject throw
            // IllegalStateException.
            JsonObject jsonObject = json.getAsJsonObject();

            // Every lookup below follows one rule: an absent key leaves the builder field
            // untouched, but a key present with JSON null yields a JsonNull, whose getAs calls
            // throw.
            JsonElement element = jsonObject.get("name");
            if (element != null) {
                builder.name = element.getAsString();
            }

            element = jsonObject.get("name_long");
            if (element != null) {
                builder.nameLong = element.getAsString();
            }

            // Identifier strings are copied as given; nothing here checks that structure_id
            // matches a known structure.
            element = jsonObject.get("device_id");
            if (element != null) {
                builder.deviceId = element.getAsString();
            }

            element = jsonObject.get("locale");
            if (element != null) {
                builder.locale = element.getAsString();
            }

            element = jsonObject.get("software_version");
            if (element != null) {
                builder.softwareVersion = element.getAsString();
            }

            element = jsonObject.get("structure_id");
            if (element != null) {
                builder.structureId = element.getAsString();
            }

            // One string feeds three fields: the raw text, its epoch millis from parseUtcMillis,
            // and a local-date rendering from formatLocalDate, all derived from the same value.
            element = jsonObject.get("last_connection");
            if (element != null) {
                String lastConnection = element.getAsString();
                builder.lastConnection = lastConnection;
                builder.lastConnectionTimeMillis = ThermostatObject.parseUtcMillis(lastConnection);
                builder.lastConnectionSince = ThermostatObject.formatLocalDate(lastConnection);
            }

            // where_id and where_name are stored separately; the name is not looked up from the id
            // here.
            element = jsonObject.get("where_id");
            if (element != null) {
                builder.whereId = element.getAsString();
            }

            element = jsonObject.get("where_name");
            if (element != null) {
                builder.whereName = element.getAsString();
            }

            // A JSON boolean is taken as is; a string is passed through Boolean.parseBoolean, so
            // "true" gives true and "yes" gives false.
            element = jsonObject.get("is_online");
            if (element != null) {
                builder.isOnline = element.getAsBoolean();
            }

            element = jsonObject.get("can_cool");
            if (element != null) {
                builder.canCool = element.getAsBoolean();
            }

            element = jsonObject.get("can_heat");
            if (element != null) {
                builder.canHeat = element.getAsBoolean();
            }

            element = jsonObject.get("is_using_emergency_heat");
            if (element != null) {
                builder.isUsingEmergencyHeat = element.getAsBoolean();
            }

            element = jsonObject.get("has_fan");
            if (element != null) {
                builder.hasFan = element.getAsBoolean();
            }

            element = jsonObject.get("fan_timer_active");
            if (element != null) {
                builder.fanTimerActive = element.getAsBoolean();
            }

            // The fan timeout is kept as text, not parsed to a time value.
            element = jsonObject.get("fan_timer_timeout");
            if (element != null) {
                builder.fanTimerTimeout = element.getAsString();
            }

            element = jsonObject.get("has_leaf");
            if (element != null) {
                builder.hasLeaf = element.getAsBoolean();
            }

            // The scale string is stored as given; both the Fahrenheit and the Celsius readings
            // are kept regardless of it.
            element = jsonObject.get("temperature_scale");
            if (element != null) {
                builder.temperatureScale = element.getAsString();
            }

            // Fahrenheit targets are read as long and Celsius ones as double, so 72 and 22.5 keep
            // their form; a fractional Fahrenheit value such as 72.5 is cut to 72 by Gson's long
            // conversion.
            element = jsonObject.get("target_temperature_f");
            if (element != null) {
                builder.targetTemperatureF = element.getAsLong();
            }

            element = jsonObject.get("target_temperature_c");
            if (element != null) {
                builder.targetTemperatureC = element.getAsDouble();
            }

            element = jsonObject.get("target_temperature_high_f");
            if (element != null) {
                builder.targetTemperatureHighF = element.getAsLong();
            }

            element = jsonObject.get("target_temperature_high_c");
            if (element != null) {
                builder.targetTemperatureHighC = element.getAsDouble();
            }

            element = jsonObject.get("target_temperature_low_f");
            if (element != null) {
                builder.targetTemperatureLowF = element.getAsLong();
            }

            element = jsonObject.get("target_temperature_low_c");
            if (element != null) {
                builder.targetTemperatureLowC = element.getAsDouble();
            }

            // hasEcoData is set only when all four eco keys are present; with three of them, say
            // without eco_temperature_low_c, the three values are still copied below but the flag
            // keeps the builder's value. Keys holding JSON null count as present here.
            if (jsonObject.get("eco_temperature_high_f") != null &&
                    jsonObject.get("eco_temperature_high_c") != null &&
                    jsonObject.get("eco_temperature_low_f") != null &&
                    jsonObject.get("eco_temperature_low_c") != null) {
                // Like lastConnectionTimeMillis and lastConnectionSince, this flag is passed at
                // the very end of the constructor call, away from the values it describes.
                builder.hasEcoData = true;
            }

            // Read independently of the flag above, so partial eco data still reaches the object.
            element = jsonObject.get("eco_temperature_high_f");
            if (element != null) {
                builder.ecoTemperatureHighF = element.getAsLong();
            }

            element = jsonObject.get("eco_temperature_high_c");
            if (element != null) {
                builder.ecoTemperatureHighC = element.getAsDouble();
            }

            element = jsonObject.get("eco_temperature_low_f");
            if (element != null) {
                builder.ecoTemperatureLowF = element.getAsLong();
            }

            element = jsonObject.get("eco_temperature_low_c");
            if (element != null) {
                builder.ecoTemperatureLowC = element.getAsDouble();
            }

            // Away temperatures follow the same long-for-Fahrenheit, double-for-Celsius split,
            // with no presence flag of their own.
            element = jsonObject.get("away_temperature_high_f");
            if (element != null) {
                builder.awayTemperatureHighF = element.getAsLong();
            }

            element = jsonObject.get("away_temperature_high_c");
            if (element != null) {
                builder.awayTemperatureHighC = element.getAsDouble();
            }

            element = jsonObject.get("away_temperature_low_f");
            if (element != null) {
                builder.awayTemperatureLowF = element.getAsLong();
            }

            element = jsonObject.get("away_temperature_low_c");
            if (element != null) {
                builder.awayTemperatureLowC = element.getAsDouble();
            }

            // hvac_mode and, further down, hvac_state are stored as raw strings with no check
            // against a set of allowed values.
            element = jsonObject.get("hvac_mode");
            if (element != null) {
                builder.hvacMode = element.getAsString();
            }

            element = jsonObject.get("ambient_temperature_f");
            if (element != null) {
                builder.ambientTemperatureF = element.getAsLong();
            }

            element = jsonObject.get("ambient_temperature_c");
            if (element != null) {
                builder.ambientTemperatureC = element.getAsDouble();
            }

            // Humidity is read as a long, like the Fahrenheit values.
            element = jsonObject.get("humidity");
            if (element != null) {
                builder.humidity = element.getAsLong();
            }

            element = jsonObject.get("hvac_state");
            if (element != null) {
                builder.hvacState = element.getAsString();
            }

            element = jsonObject.get("is_locked");
            if (element != null) {
                builder.isLocked = element.getAsBoolean();
            }

            // The locked temperature limits are kept as strings in both scales, unlike the numeric
            // target temperatures above.
            element = jsonObject.get("locked_temp_min_f");
            if (element != null) {
                builder.lockedTempMinF = element.getAsString();
            }

            element = jsonObject.get("locked_temp_max_f");
            if (element != null) {
                builder.lockedTempMaxF = element.getAsString();
            }

            element = jsonObject.get("locked_temp_min_c");
            if (element != null) {
                builder.lockedTempMinC = element.getAsString();
            }

            element = jsonObject.get("locked_temp_max_c");
            if (element != null) {
                builder.lockedTempMaxC = element.getAsString();
            }

            element = jsonObject.get("label");
            if (element != null) {
                builder.label = element.getAsString();
            }

            // Sunlight correction flags use the same boolean conversion as is_online above.
            element = jsonObject.get("sunlight_correction_enabled");
            if (element != null) {
                builder.sunLightCorrectionEnabled = element.getAsBoolean();
            }

            element = jsonObject.get("sunlight_correction_active");
            if (element != null) {
                builder.sunLightCorrectionActive = element.getAsBoolean();
            }

            // Read as int, the only field here not stored as a string, boolean, long or double.
            element = jsonObject.get("fan_timer_duration");
            if (element != null) {
                builder.fanTimerDuration = element.getAsInt();
            }

            // Both time-to-target values stay as raw strings.
            element = jsonObject.get("time_to_target");
            if (element != null) {
                builder.timeToTarget = element.getAsString();
            }

            element = jsonObject.get("time_to_target_training");
            if (element != null) {
                builder.timeToTargetTraining = element.getAsString();
            }
        }

        // Arguments are positional and must follow the constructor's parameter order.
        return new ThermostatObject(builder.name, builder.nameLong, builder.deviceId, builder.locale,
                builder.softwareVersion, builder.structureId, builder.lastConnection, builder.whereId,
                builder.whereName, builder.isOnline, builder.canCool, builder.canHeat,
                builder.isUsingEmergencyHeat, builder.hasFan, builder.fanTimerActive, builder.fanTimerTimeout,
                builder.hasLeaf, builder.temperatureScale, builder.targetTemperatureF, builder.targetTemperatureC, builder.targetTemperatureHighF,
                builder.targetTemperatureHighC, builder.targetTemperatureLowF, builder.targetTemperatureLowC,
                builder.ecoTemperatureHighF, builder.ecoTemperatureHighC, builder.ecoTemperatureLowF,
                builder.ecoTemperatureLowC, builder.awayTemperatureHighF,
                builder.awayTemperatureHighC, builder.awayTemperatureLowF, builder.awayTemperatureLowC,
                builder.hvacMode, builder.ambientTemperatureF, builder.ambientTemperatureC, builder.humidity,
                builder.hvacState, builder.isLocked, builder.lockedTempMinF, builder.lockedTempMaxF,
                builder.lockedTempMinC, builder.lockedTempMaxC, builder.label,
                builder.sunLightCorrectionEnabled, builder.sunLightCorrectionActive,
                builder.fanTimerDuration, builder.timeToTarget, builder.timeToTargetTraining,
                builder.lastConnectionTimeMillis, builder.lastConnectionSince,
                builder.hasEcoData);
    }
}
