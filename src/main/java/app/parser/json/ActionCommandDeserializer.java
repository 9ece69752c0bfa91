package app.parser.json;

import app.command.parameter.ActionCommand;
import app.command.parameter.BooleanCommandParameter;
import app.command.parameter.ChannelCommandParameter;
import app.command.parameter.CommandOption;
import app.command.parameter.CommandParameter;
import app.command.parameter.IntegerCommandParameter;
import app.command.parameter.SelectCommandParameter;
import app.command.parameter.MultiSelectCommandParameter;
import app.command.parameter.RangeCommandParameter;
import app.command.parameter.TextInputCommandParameter;
import app.command.parameter.TimeMillisCommandParameter;
import app.command.parameter.ToggleCommandParameter;
import app.command.parameter.UpstreamAudioCodecCommandParameter;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.text.DisplayText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Builds ActionCommand from one command object. UserDeserializer adds "name" from the map
 * key before calling in through context.
 */
public final class ActionCommandDeserializer implements JsonDeserializer<ActionCommand> {
    @Override
    public ActionCommand deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject command = json.getAsJsonObject();
        ActionCommand.ActionCommandBuilder builder = ActionCommand.builder();
        if (command.has("name")) {
            builder.name(command.get("name").getAsString());
        }
        if (command.has("method")) {
            // The lookup ignores case, so "PATCH" lowercases to "patch" and gives 7. The codes are
            // not sequential in this list: trace is 6 and patch is 7, so keep each value rather
            // than renumbering. Unknown verbs give -1. An absent "method" leaves builder.method
            // untouched.
            String method = command.get("method").getAsString();
            int methodCode;
            if (method != null) {
                switch (method.toLowerCase()) {
                    case "post":
                        methodCode = 1;
                        break;
                    case "get":
                        methodCode = 0;
                        break;
                    case "put":
                        methodCode = 2;
                        break;
                    case "delete":
                        methodCode = 3;
                        break;
                    case "head":
                        methodCode = 4;
                        break;
                    case "options":
                        methodCode = 5;
                        break;
                    case "patch":
                        methodCode = 7;
                        break;
                    case "trace":
                        methodCode = 6;
                        break;
                    default:
                        methodCode = -1;
                        break;
                }
            } else {
                methodCode = -1;
            }
            builder.method(methodCode);
        }
        if (command.has("action")) {
            builder.action(command.get("action").getAsString());
        }
        if (command.has("label")) {
            builder.label(command.get("label").getAsString());
        }
        if (command.has("statusTxt")) {
            builder.statusText(DisplayText.format(command.get("statusTxt").getAsString()));
        }
        if (command.has("busyStatusTxt")) {
            builder.busyStatusText(DisplayText.format(command.get("busyStatusTxt").getAsString()));
        }
        if (command.has("busyIcon")) {
            builder.busyIcon(command.get("busyIcon").getAsString());
        }
        if (command.has("usePlugIn")) {
            builder.usePlugIn(command.get("usePlugIn").getAsString());
        }
        if (command.has("directResponse")) {
            builder.directResponse(command.get("directResponse").getAsBoolean());
        }
        if (command.has("numberQsRequired")) {
            builder.numberQsRequired(command.get("numberQsRequired").getAsInt());
        }
        // infoTexts is assigned only when "infoTxt" is present; otherwise the builder keeps its
        // own value. Each entry must be a JSON object, and its key is copied in as "name",
        // changing the input tree. Null results from context are dropped.
        ArrayList<CommandOption> commandOptionList = new ArrayList<>();
        if (command.has("infoTxt")) {
            for (Map.Entry<String, JsonElement> infoTxt : command.getAsJsonObject("infoTxt").entrySet()) {
                String name = infoTxt.getKey();
                JsonObject infoTxtObject = infoTxt.getValue().getAsJsonObject();
                infoTxtObject.add("name", new JsonPrimitive(name));
                CommandOption commandOption = context.deserialize(infoTxtObject, CommandOption.class);
                if (commandOption != null) {
                    commandOptionList.add(commandOption);
                }
            }
            builder.infoTexts(commandOptionList);
        }
        // Unlike infoTexts, the parameter list is always set, empty when "params" is absent, and
        // commandParameterListSet marks it as set.
        ArrayList<CommandParameter> commandParameterList = new ArrayList<>();
        if (command.has("params")) {
            for (Map.Entry<String, JsonElement> paramEntry : command.getAsJsonObject("params").entrySet()) {
                String key = paramEntry.getKey();
                JsonObject paramObject = paramEntry.getValue().getAsJsonObject();
                paramObject.add("name", new JsonPrimitive(key));
                CommandParameter commandParameter;
                // Every parameter needs a "type" member. Without one, get returns null and this
                // throws NullPointerException. Unrecognised types yield null and are dropped
                // below.
                switch (paramObject.get("type").getAsString()) {
                    case "select":
                        // select parameters are resolved by their key
                        switch (key) {
                            case "channel":
                                commandParameter = context.deserialize(paramObject, ChannelCommandParameter.class);
                                break;
                            case "upstreamAudioCodec":
                                commandParameter = context.deserialize(paramObject, UpstreamAudioCodecCommandParameter.class);
                                break;
                            // Any select key other than channel or upstreamAudioCodec is read as
                            // SelectCommandParameter.
                            default:
                                commandParameter = context.deserialize(paramObject, SelectCommandParameter.class);
                                break;
                        }
                        break;
                    case "toggle":
                        commandParameter = context.deserialize(paramObject, ToggleCommandParameter.class);
                        break;
                    case "range":
                        commandParameter = context.deserialize(paramObject, RangeCommandParameter.class);
                        break;
                    case "int":
                        commandParameter = context.deserialize(paramObject, IntegerCommandParameter.class);
                        break;
                    case "textInput":
                        commandParameter = context.deserialize(paramObject, TextInputCommandParameter.class);
                        break;
                    case "timeMillis":
                        commandParameter = context.deserialize(paramObject, TimeMillisCommandParameter.class);
                        break;
                    // These two types map to the same classes as the matching select keys above,
                    // so changing one mapping means changing its twin.
                    case "channel":
                        commandParameter = context.deserialize(paramObject, ChannelCommandParameter.class);
                        break;
                    case "upstreamAudioCodec":
                        commandParameter = context.deserialize(paramObject, UpstreamAudioCodecCommandParameter.class);
                        break;
                    case "boolean":
                        commandParameter = context.deserialize(paramObject, BooleanCommandParameter.class);
                        break;
                    case "multiselect":
                        commandParameter = context.deserialize(paramObject, MultiSelectCommandParameter.class);
                        break;
                    default:
                        commandParameter = null;
                        break;
                }
                if (commandParameter != null) {
                    commandParameterList.add(commandParameter);
                }
            }
        }
        builder.commandParameterList(commandParameterList);
        return builder.build();
    }
}
