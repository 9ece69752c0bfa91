package app.parser.json;

import app.command.parameter.Caption;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.text.DisplayText;

import java.lang.reflect.Type;

public final class CaptionDeserializer implements JsonDeserializer<Caption> {
    @Override
    public Caption deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject captionJson = json.getAsJsonObject();
        // Both id and label are required; a missing member makes get return null and this throws.
        return new Caption(captionJson.get("id").getAsInt(), DisplayText.format(captionJson.get("label").getAsString()));
    }
}
