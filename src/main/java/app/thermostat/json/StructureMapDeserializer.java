/*
 * Reads a JSON object keyed by structure id into a NestStructureGroup of two parallel lists: the
 * keys in iteration order and each value deserialized as a NestStructure through the context.
 */
package app.thermostat.json;

import app.model.streaming.NestStructure;
import app.model.streaming.NestStructureGroup;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public final class StructureMapDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        ArrayList<String> structureIds = new ArrayList<>();
        ArrayList<NestStructure> structures = new ArrayList<>();

        // Null input gives a group with two empty lists.
        if (json != null) {
            JsonObject jsonObject = json.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                NestStructure structure;
                // Ids and structures are appended together, so both lists share indices; a
                // non-object value makes getAsJsonObject throw IllegalStateException.
                structureIds.add(entry.getKey());
                JsonObject structureJson = entry.getValue().getAsJsonObject();
                structure = context.deserialize(structureJson, NestStructure.class);
                structures.add(structure);
            }
        }

        return new NestStructureGroup(structureIds, structures);
    }
}
