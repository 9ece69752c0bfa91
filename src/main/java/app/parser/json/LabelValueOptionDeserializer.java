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
        JsonObject optionJson = json.getAsJsonObject();
        // value is required and throws when missing. label and channelID are optional and become
        // null when absent.
        return new LabelValueOption(optionJson.get("value").getAsString(), optionJson.has("label") ? DisplayText.format(optionJson.get("label").getAsString()) : null, optionJson.has("channelID") ? optionJson.get("channelID").getAsString() : null);
    }
}
