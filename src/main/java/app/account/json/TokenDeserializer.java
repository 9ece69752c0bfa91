/*
 * Reads a token JSON object into a PcsTokenObject via its builder, copying token, type and refresh
 * strings and deriving expiry values: an absolute expiry time in millis and a relative lifetime in
 * seconds and millis.
 */
package app.account.json;

import app.model.api.envelope.PcsTokenObject;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class TokenDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        PcsTokenObject.Builder builder = PcsTokenObject.builder();

        // Non-object input makes getAsJsonObject throw IllegalStateException; unlike the account
        // deserializers above, there is no null-returning path.
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement element = jsonObject.get("token");
        if (element != null) {
            builder.token(element.getAsString());
        }

        element = jsonObject.get("token_type");
        if (element != null) {
            builder.tokenType(element.getAsString());
        }

        element = jsonObject.get("refresh");
        if (element != null) {
            builder.refresh(element.getAsString());
        }

        element = jsonObject.get("expires-at");
        if (element != null) {
            String expiresAt = element.getAsString();
            builder.expiresAt(expiresAt);
            // Both the raw string and its value as millis from PcsTokenObject.parseDateMillis are
            // stored.
            builder.expiresAtMilliseconds = PcsTokenObject.parseDateMillis(expiresAt);
        }

        element = jsonObject.get("expires-in-seconds");
        if (element != null) {
            String expiresIn = element.getAsString();
            builder.expiresIn(expiresIn);
            // A value that is not an integer, such as "3600.5" or "", leaves seconds at 0, so both
            // seconds and millis become 0 while expiresIn keeps the raw text.
            int seconds = 0;
            try {
                seconds = Integer.parseInt(expiresIn);
            } catch (NumberFormatException nfe) {
                nfe.getMessage();
            }
            builder.expiresInSeconds = seconds;
            // This multiplies in long: 3600 gives 3600000, and values above 2147483 seconds do not
            // wrap around before assignment.
            builder.expiresInMilliseconds = seconds * 1000L;
        }

        return builder.build();
    }
}
