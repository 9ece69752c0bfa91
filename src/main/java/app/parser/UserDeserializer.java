package app.parser;

import app.command.parameter.ActionCommand;
import app.dashboard.model.User;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Builds User from an account JSON object. Scalar members are optional and stay unset on the
 * builder when absent or an explicit JSON null.
 */
public final class UserDeserializer implements JsonDeserializer<User> {
    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        ArrayList arrayList;
        JsonObject jsonObject = json.getAsJsonObject();
        User.UserBuilder builder = User.builder();
        if (hasValue(jsonObject, "login")) {
            builder.login = jsonObject.get("login").getAsString();
        }
        if (hasValue(jsonObject, "displayName")) {
            builder.displayName = jsonObject.get("displayName").getAsString();
        }
        if (hasValue(jsonObject, "locale")) {
            builder.locale = jsonObject.get("locale").getAsString();
        }
        if (hasValue(jsonObject, "temperatureUnit")) {
            builder.temperatureUnit = jsonObject.get("temperatureUnit").getAsString();
        }
        if (hasValue(jsonObject, "emailAddress")) {
            builder.emailAddress = jsonObject.get("emailAddress").getAsString();
        }
        if (hasValue(jsonObject, "securityQsSet")) {
            builder.securityQsSet = jsonObject.get("securityQsSet").getAsBoolean();
        }
        if (hasValue(jsonObject, "userId")) {
            builder.userId = jsonObject.get("userId").getAsString();
        }
        // An absent or JSON null "commands" gives null here; a non-object value throws
        // ClassCastException.
        JsonObject commands = hasValue(jsonObject, "commands")
                ? jsonObject.getAsJsonObject("commands") : null;
        if (commands != null) {
            ArrayList<ActionCommand> inner = new ArrayList<>();
            // Entries whose value is not a JSON object are skipped. The others are turned into
            // ActionCommand through context.
            for (Map.Entry<String, JsonElement> entry : commands.entrySet()) {
                JsonElement commandValue = entry.getValue();
                if (commandValue == null) {
                    throw null;
                } else if (commandValue instanceof JsonObject) {
                    // cmd is the object held inside the parsed tree, so the added name also shows
                    // up in the caller's JsonElement.
                    JsonObject cmd = commandValue.getAsJsonObject();
                    // the map key becomes the command's name
                    cmd.add("name", new JsonPrimitive(entry.getKey()));
                    inner.add(context.deserialize(cmd, ActionCommand.class));
                }
            }
            arrayList = inner;
        } else {
            // commandList is never null; it is empty when "commands" is absent.
            arrayList = new ArrayList();
        }
        builder.commandList = arrayList;
        return new User(builder.login, builder.displayName, builder.locale, builder.temperatureUnit, builder.emailAddress, builder.securityQsSet, builder.userId, builder.commandList);
    }

    /** True when the member is present and not an explicit JSON null. */
    private static boolean hasValue(JsonObject jsonObject, String name) {
        return jsonObject.has(name) && !jsonObject.get(name).isJsonNull();
    }
}
