/*
 * Builds a PcsProviderDeviceHistory from one event JSON object: it copies id, kind, event, state
 * and two flags, parses the creation time into epoch millis, and takes the status out of a nested
 * recording object. Non-object input returns null. A missing key leaves the builder's value in
 * place.
 */
package app.account.json;

import app.model.api.envelope.PcsProviderDeviceHistory;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class EventDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        PcsProviderDeviceHistory pcsDeviceHistory = null;

        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            PcsProviderDeviceHistory.PcsProviderDeviceHistoryBuilder builder = PcsProviderDeviceHistory.builder();

            JsonElement element = jsonObject.get("id");
            if (element != null) {
                builder.id = element.getAsString();
            }

            // Both spellings of the creation time are accepted, each with its own pattern;
            // created_at expects whole seconds followed by a literal Z, with no fraction.
            element = jsonObject.get("created_at");
            if (element != null) {
                builder.createdAt = element.getAsString();
                builder.createdTimeMillis = PcsProviderDeviceHistory.parseDate(builder.createdAt, "yyyy-MM-dd'T'HH:mm:ss'Z'");
            }

            // Checked after created_at, so when both keys exist this one sets both the string and
            // the millis; its pattern requires a dot and three-digit milliseconds before the Z.
            element = jsonObject.get("createdAt");
            if (element != null) {
                builder.createdAt = element.getAsString();
                builder.createdTimeMillis = PcsProviderDeviceHistory.parseDate(builder.createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            }

            element = jsonObject.get("answered");
            // A key present with a JSON null value is not skipped by the null check: get returns a
            // JsonNull and getAsBoolean then throws.
            if (element != null) {
                builder.answered = element.getAsBoolean();
            }

            element = jsonObject.get("kind");
            if (element != null) {
                builder.kind = element.getAsString();
            }

            element = jsonObject.get("favorite");
            if (element != null) {
                builder.favorite = element.getAsBoolean();
            }

            element = jsonObject.get("event");
            if (element != null) {
                builder.event = element.getAsString();
            }

            element = jsonObject.get("state");
            if (element != null) {
                builder.state = element.getAsString();
            }

            element = jsonObject.get("recording");
            if (element != null) {
                if (!(element instanceof JsonNull)) {
                    // A recording given as a string or array makes getAsJsonObject throw
                    // IllegalStateException.
                    JsonObject rec = element.getAsJsonObject();
                    if (!((Object) rec instanceof JsonNull)) {
                        // Only the status inside recording is kept; a null recording, a missing
                        // status or a null status leaves status unset.
                        element = rec.get("status");
                        if (element != null) {
                            if (!(element instanceof JsonNull)) {
                                builder.status = element.getAsString();
                            }
                        }
                    }
                }
            }

            // The deviceName slot is always null here.
            pcsDeviceHistory = new PcsProviderDeviceHistory(builder.id, builder.createdAt, builder.answered, builder.kind,
                    builder.favorite, builder.status, null, builder.createdTimeMillis, builder.event, builder.state);
        }

        return pcsDeviceHistory;
    }
}
