/*
 * Maps one integration JSON object to a PcsProviderDevice through its builder: actions are kept as
 * raw JSON array text, status and connected come from a nested state object, and name and
 * description come from a nested attributes object. providerId also feeds a normalised tag.
 * Non-object input returns null.
 */
package app.account.json;

import app.dashboard.model.PcsProviderDevice;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Locale;

public final class IntegrationDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        PcsProviderDevice pcsDevice = null;

        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            PcsProviderDevice.PcsProviderDeviceBuilder builder = PcsProviderDevice.builder();

            JsonElement element = jsonObject.get("actions");
            if (element != null) {
                if (!(element instanceof JsonNull)) {
                    if (element instanceof JsonArray) {
                        JsonArray actionArray = element.getAsJsonArray();
                        // Kept as JSON text, so [{"id":"arm"}] is stored as that exact string
                        // rather than as parsed actions.
                        builder.actions(actionArray.toString());
                    }
                }
            }

            element = jsonObject.get("state");
            if (element != null) {
                if (!(element instanceof JsonNull)) {
                    // getAsJsonObject throws IllegalStateException if state is a string or array
                    // rather than an object.
                    JsonObject state = element.getAsJsonObject();
                    if (!((Object) state instanceof JsonNull)) {
                        element = state.get("status");
                        if (element != null) {
                            builder.status(element.getAsString());
                        }

                        element = state.get("connected");
                        if (element != null) {
                            builder.connected(element.getAsBoolean());
                        }
                    }
                }
            }

            element = jsonObject.get("id");
            if (element != null) {
                builder.id(element.getAsString());
            }

            element = jsonObject.get("providerId");
            if (element != null) {
                // The same value also becomes the tag, lowercased with the root locale and with
                // spaces turned into underscores: "My Provider" gives "my_provider". Only spaces
                // are replaced, so "My-Provider" gives "my-provider".
                builder.providerId(element.getAsString());
                // The partner tiles tell providers apart by tag ("ring", "pelvovik_staging").
                builder.tags(element.getAsString().toLowerCase(Locale.ROOT).replace(' ', '_'));
            }

            element = jsonObject.get("type");
            if (element != null) {
                builder.type(element.getAsString());
            }

            element = jsonObject.get("attributes");
            if (element != null) {
                if (!(element instanceof JsonNull)) {
                    JsonObject attr = element.getAsJsonObject();
                    if (!((Object) attr instanceof JsonNull)) {
                        element = attr.get("description");
                        if (element != null) {
                            // Description is also written as the name, so a device whose
                            // attributes lack name still has one.
                            builder.description(element.getAsString());
                            builder.name(element.getAsString());
                        }

                        // Read after description, so when both exist the name attribute overwrites
                        // it: {"description":"Front door","name":"Door"} gives name "Door".
                        element = attr.get("name");
                        if (element != null) {
                            builder.name(element.getAsString());
                        }
                    }
                }
            }

            // Keys absent from the JSON leave the builder's defaults in the built device.
            pcsDevice = builder.build();
        }

        return pcsDevice;
    }
}
