/*
 * Reads a JSON object whose keys map to arrays of auth entries and wraps a key with its entries in
 * a PcsProviderListObject, delegating each entry object to the context. Input with no keys gets an
 * object from the no-argument constructor.
 */
package app.account.json;

import app.model.api.envelope.PcsProviderAuthObject;
import app.model.api.envelope.PcsProviderListObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public final class EntryMapDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        PcsProviderListObject pcsProviderGroupObject = null;

        if (json != null) {
            // getAsJsonObject throws IllegalStateException if json is an array or primitive.
            JsonObject jsonObject = json.getAsJsonObject();

            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                ArrayList<PcsProviderAuthObject> value = new ArrayList<>();
                JsonElement authComponentsElement = entry.getValue();
                // A value that is not an array still yields an object for its key, with an empty
                // list; non-object items inside an array are dropped.
                if (authComponentsElement instanceof JsonArray) {
                    JsonArray authComponentsArray = (JsonArray) authComponentsElement;
                    for (JsonElement authComponentJsonElement : authComponentsArray) {
                        if (authComponentJsonElement instanceof JsonObject) {
                            PcsProviderAuthObject pcsProviderAuthObject = context.deserialize(authComponentJsonElement, PcsProviderAuthObject.class);
                            value.add(pcsProviderAuthObject);
                        }
                    }
                }
                // Each entry replaces the previous result, so with keys "a" and "b" the returned
                // object holds "b" and its list.
                pcsProviderGroupObject = new PcsProviderListObject(key, value);
            }
        }

        // Reached for an empty object {}, where the loop never runs.
        if (pcsProviderGroupObject == null) {
            pcsProviderGroupObject = new PcsProviderListObject();
        }

        return pcsProviderGroupObject;
    }
}
