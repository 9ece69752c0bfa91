/*
 * Turns a JSON object into a PcsPartnerObject, copying clientId and clientName as strings and
 * keeping scopes as raw JSON text; any non-object input yields null.
 */
package app.account.json;

import app.model.api.envelope.PcsPartnerObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class ClientDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Stays null unless json is a JsonObject, so an array or primitive input returns null
        // rather than throwing.
        PcsPartnerObject pcsDeviceController = null;

        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            PcsPartnerObject.PcsPartnerObjectBuilder builder = PcsPartnerObject.builder();

            JsonElement element = jsonObject.get("clientId");
            if (element != null) {
                builder.clientId = element.getAsString();
            }

            element = jsonObject.get("clientName");
            if (element != null) {
                builder.clientName = element.getAsString();
            }

            element = jsonObject.get("scopes");
            if (element != null) {
                if (!(element instanceof JsonNull)) {
                    if (element instanceof JsonArray) {
                        JsonArray scopeArray = element.getAsJsonArray();
                        // The array is stored as its JSON text, not as a list: ["read","write"]
                        // becomes the string ["read","write"], brackets and quotes included.
                        builder.scopes = scopeArray.toString();
                    }
                }
            }

            // Fields the JSON lacks are passed on as whatever value the builder held.
            pcsDeviceController = new PcsPartnerObject(builder.clientId, builder.clientName, builder.scopes);
        }

        return pcsDeviceController;
    }
}
