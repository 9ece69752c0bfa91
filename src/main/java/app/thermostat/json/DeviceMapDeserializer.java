/*
 * Reads a JSON object keyed by thermostat id and builds a NestThermostatGroup of two parallel
 * lists: the keys in iteration order and each value deserialized as a ThermostatObject through the
 * context.
 */
package app.thermostat.json;

import app.model.streaming.NestThermostatGroup;
import app.model.streaming.ThermostatObject;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class DeviceMapDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        ArrayList<String> thermostatIds = new ArrayList<>();
        ArrayList<ThermostatObject> thermostats = new ArrayList<>();

        // Null input gives a group with two empty lists.
        if (json != null) {
            JsonObject jsonObject = json.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                ThermostatObject thermostat;
                // Id and thermostat are appended in the same pass, so index i in one list always
                // matches index i in the other.
                thermostatIds.add(entry.getKey());
                // A value that is an array or primitive makes getAsJsonObject throw
                // IllegalStateException.
                JsonObject thermostatJson = entry.getValue().getAsJsonObject();
                thermostat = context.deserialize(thermostatJson, ThermostatObject.class);
                thermostats.add(thermostat);
            }
        }

        return new NestThermostatGroup(thermostatIds, thermostats);
    }
}
