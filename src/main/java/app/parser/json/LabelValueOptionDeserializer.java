package app.parser.json;

import app.command.parameter.LabelValueOption;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.text.DisplayText;

import java.lang.reflect.Type;

public final class LabelValueOptionDeserializer implements JsonDeserializer<LabelValueOption> {
    @Override
    public LabelValueOption deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = json.getAsJsonObject();
        // value is required and throws when missing. label and channelID are optional and become
        // null when absent.
        return new LabelValueOption(obj.get("value").getAsString(), obj.has("label") ? DisplayText.format(obj.get("label").getAsString()) : null, obj.has("channelID") ? obj.get("channelID").getAsString() : null);
    }
}
