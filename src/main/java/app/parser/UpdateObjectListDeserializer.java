package app.parser;

import app.command.parameter.ActionCommand;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption;
import app.command.parameter.RangeCommandParameter;
import app.command.parameter.SelectCommandParameter;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DoorGroup;
import app.dashboard.model.EnergyMeterGroup;
import app.dashboard.model.EventList;
import app.dashboard.model.History;
import app.dashboard.model.HistoryEvents;
import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.LightingGroup;
import app.dashboard.model.MessagingItem;
import app.dashboard.model.Messaging;
import app.dashboard.model.OperationItem;
import app.dashboard.model.Panel;
import app.dashboard.model.PushNotification;
import app.dashboard.model.QuickRule;
import app.dashboard.model.SecurityItem;
import app.dashboard.model.Security;
import app.dashboard.model.SensorGroup;
import app.dashboard.model.Shift;
import app.dashboard.model.SimpleDeviceItem;
import app.dashboard.model.SiteDetails;
import app.dashboard.model.Summary;
import app.dashboard.model.ThermostatGroup;
import app.dashboard.model.UpdateObject;
import app.dashboard.model.UpdateObjectList;
import app.dashboard.model.User;

import app.text.DisplayText;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns one update envelope ("count", "ts", "update" array) into an UpdateObjectList. Every
 * section is optional, and an absent key leaves the matching field null or at its default. A key
 * that is present with the wrong JSON shape makes Gson throw, for example getAsJsonObject on an
 * array or getAsInt on a non-number. That throw aborts the whole list.
 */
public final class UpdateObjectListDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        UpdateObjectList.UpdateObjectListBuilder builder = UpdateObjectList.builder();
        JsonElement e;
        List<UpdateObject> updateObjList = new ArrayList<>();

        JsonObject jsonObject = json.getAsJsonObject();
        int count = 0;
        // The count is only stored when the payload carries it. The local 0 is not written to the
        // builder.
        if ((e = jsonObject.get("count")) != null) {
            count = e.getAsInt();
            builder.count = count;
        }
        if ((e = jsonObject.get("ts")) != null) {
            builder.timestamp = e.getAsLong();
        }
        // Without an "update" array, the update list is never set on the builder. An empty array
        // sets an empty list.
        JsonArray updateArray = jsonObject.getAsJsonArray("update");
        if (updateArray != null) {
            for (int i = 0; i < updateArray.size(); i++) {
                JsonElement updateIndex = updateArray.get(i);
                // Entries that are not JSON objects produce no UpdateObject at all. The result
                // can therefore hold fewer items than "update".
                if (updateIndex instanceof JsonObject) {
                    JsonObject jsonUpdateIndex = (JsonObject) updateIndex;
                    // Missing per-update ts becomes 0 and missing type becomes null. Both are set
                    // even when there is no "data".
                    long ts = (e = jsonUpdateIndex.get("ts")) != null ? e.getAsLong() : 0;
                    String type = (e = jsonUpdateIndex.get("type")) != null ? e.getAsString() : null;
                    JsonObject dataIndex = jsonUpdateIndex.getAsJsonObject("data");
                    UpdateObject.UpdateObjectBuilder updateObjectBuilder = UpdateObject.builder();
                    updateObjectBuilder.setType(type).setTs(ts);

                    // Every section starts as null and stays null unless its key appears under
                    // data.client or data. The builder therefore receives null for every absent
                    // section.
                    User userInfo = null;
                    HistoryEvents historyEvents = null;
                    EventList operations = null;
                    SiteDetails site = null;
                    Summary summary = null;
                    Security security = null;
                    Shift shift = null;
                    Messaging messaging = null;
                    ThermostatGroup thermostat = null;
                    SensorGroup sensor = null;
                    DoorGroup access = null;
                    LightingGroup lighting = null;
                    EnergyMeterGroup energyMeter = null;
                    PushNotification pushNotification = null;
                    CameraGroup camera = null;
                    History history = null;
                    Panel panel = null;


                    // Without "data", only type, ts, and the null panel and historyEvents reach
                    // the builder. The other setters are never called, so their builder defaults
                    // apply.
                    if (dataIndex != null) {
                        String actionUri = null;
                        // complete is false unless client.complete says otherwise.
                        boolean complete = false;

                        // Client Object
                        JsonObject clientIndex = dataIndex.getAsJsonObject("client");
                        if (clientIndex != null){
                            JsonObject siteIndex = clientIndex.getAsJsonObject("site");
                            if (siteIndex != null) {
                                SiteDetails.Builder siteDetailsBuilder = new SiteDetails.Builder();
                                if ((e = siteIndex.get("id")) != null) {
                                    siteDetailsBuilder.id = e.getAsString();
                                }
                                if ((e = siteIndex.get("name")) != null) {
                                    siteDetailsBuilder.name = e.getAsString();
                                }
                                if ((e = siteIndex.get("userName")) != null) {
                                    siteDetailsBuilder.userName = e.getAsString();
                                }
                                if ((e = siteIndex.get("serverVersion")) != null) {
                                    siteDetailsBuilder.serverVersion = e.getAsString();
                                }
                                if ((e = siteIndex.get("gatewayVersion")) != null){
                                    siteDetailsBuilder.gatewayVersion = e.getAsString();
                                }
                                if ((e = siteIndex.get("locale")) != null) {
                                    siteDetailsBuilder.locale = e.getAsString();
                                }
                                if ((e = siteIndex.get("isOwner")) != null){
                                    siteDetailsBuilder.isOwner = e.getAsBoolean();
                                }
                                if ((e = siteIndex.get("timeZoneOffsetMillis")) != null) {
                                    siteDetailsBuilder.timeZoneOffsetMillis = e.getAsLong();
                                }
                                if ((e = siteIndex.get("timeZoneIdentifier")) != null) {
                                    siteDetailsBuilder.timeZoneIdentifier = e.getAsString();
                                }
                                if ((e = siteIndex.get("timeZoneLastDSTChangeMillis")) != null){
                                    siteDetailsBuilder.setTimeZoneLastDSTChangeMillis(e.getAsLong());
                                }
                                if ((e = siteIndex.get("timeZonePreDSTChangeMillis")) != null){
                                    siteDetailsBuilder.setTimeZoneOffsetPreDSTChangeMillis(e.getAsLong());
                                }

                                // site_id comes from state.setSite. It is read before the commands
                                // so that the site name can be looked up from the "setSite"
                                // command's options.
                                String site_id = null;
                                JsonObject stateIndex = siteIndex.getAsJsonObject("state");
                                if (stateIndex != null) {
                                    if ((e = stateIndex.get("setSite")) != null){
                                        site_id = e.getAsString();
                                        siteDetailsBuilder.setSetSite(site_id);
                                    }
                                    if ((e = stateIndex.get("privacyLinkName")) != null){
                                        siteDetailsBuilder.setPrivacyLinkName(e.getAsString());
                                    }
                                    if ((e = stateIndex.get("privacyLinkUrl")) != null){
                                        siteDetailsBuilder.setPrivacyLinkUrl(e.getAsString());
                                    }
                                    if ((e = stateIndex.get("clientInactivityTimeoutMins")) != null){
                                        siteDetailsBuilder.setClientInactivityTimeoutMins(e.getAsInt());
                                    }
                                    if ((e = stateIndex.get("cmsIdLabel")) != null) {
                                        siteDetailsBuilder.setCmsIdLabel(e.getAsString());
                                    }
                                    if ((e = stateIndex.get("cmsId")) != null) {
                                        siteDetailsBuilder.setCmsId(e.getAsString());
                                    }
                                    if ((e = stateIndex.get("postalCode")) != null) {
                                        siteDetailsBuilder.setPostalCode(e.getAsString());
                                    }
                                    if ((e = stateIndex.get("panelTypeTxt")) != null) {
                                        siteDetailsBuilder.setPanelTypeTxt(e.getAsString());
                                    }
                                    if ((e = stateIndex.get("deferredFeatures")) != null) {
                                        siteDetailsBuilder.setDeferredFeatures(e.getAsString());
                                    }
                                }
                                JsonObject commands = siteIndex.getAsJsonObject("commands");
                                if (commands != null){
                                    List<ActionCommand> commandList = parseCommands(commands, context);
                                    siteDetailsBuilder.setCommands(commandList);
                                    // The site name is looked up only when both state.setSite and
                                    // commands are present. Otherwise it is left unset.
                                    if (site_id != null) {
                                        String site_name = lookupSiteName(site_id, commandList);
                                        siteDetailsBuilder.setCurrentSiteName(site_name);
                                    }
                                }

                                site = siteDetailsBuilder.build();
                            }
                            JsonObject summaryIndex = clientIndex.getAsJsonObject("summary");
                            if (summaryIndex != null) {
                                String id = (e = summaryIndex.get("id")) != null ? e.getAsString() : null;
                                String name = (e = summaryIndex.get("name")) != null ? e.getAsString() : null;

                                String armType = null, statusTxt = null, sensorStatusTxt = null, systemIcon = null;
                                int numTrouble = 0, numOpen = 0, numMotion = 0;
                                long delayEndTs = 0;
                                // The counters and texts of the summary live under its "state"
                                // object. Missing numbers stay 0 and missing texts stay null.
                                JsonObject delayEnd = summaryIndex.getAsJsonObject("state");
                                if (delayEnd != null) {
                                    if ((e = delayEnd.get("armType")) != null) {
                                        armType = e.getAsString();
                                    }
                                    if ((e = delayEnd.get("systemIcon")) != null) {
                                        systemIcon = e.getAsString();
                                    }
                                    if ((e = delayEnd.get("numTrouble")) != null) {
                                        numTrouble = e.getAsInt();
                                    }
                                    if ((e = delayEnd.get("numOpen")) != null) {
                                        numOpen = e.getAsInt();
                                    }
                                    if ((e = delayEnd.get("numMotion")) != null) {
                                        numMotion = e.getAsInt();
                                    }
                                    if ((e = delayEnd.get("statusTxt")) != null) {
                                        statusTxt = DisplayText.format(e.getAsString());
                                    }
                                    if ((e = delayEnd.get("sensorStatusTxt")) != null) {
                                        sensorStatusTxt = DisplayText.format(e.getAsString());
                                    }
                                    if ((e = delayEnd.get("delayEndTs")) != null) {
                                        delayEndTs = e.getAsLong();
                                    }
                                    // armType is read a second time from the same object, so the
                                    // result is the same as the first read.
                                    if ((e = delayEnd.get("armType")) != null) {
                                        armType = e.getAsString();
                                    }
                                }

                                summary = new Summary(id, name, armType, systemIcon, numTrouble, numOpen, numMotion, statusTxt, sensorStatusTxt,
                                                       delayEndTs);
                            }
                            JsonObject securityIndex = clientIndex.getAsJsonObject("security");
                            if (securityIndex != null) {
                                String id = (e = securityIndex.get("id")) != null ? e.getAsString() : null;
                                String name = (e = securityIndex.get("name")) != null ? e.getAsString() : null;

                                String label = null;
                                boolean disabled = false;
                                boolean busy = false;
                                List<String> protestList = null;
                                JsonObject state = securityIndex.getAsJsonObject("state");
                                if (state != null) {
                                    if ((e = state.get("label")) != null) {
                                        label = e.getAsString();
                                    }
                                    if ((e = state.get("disabled")) != null) {
                                        disabled = e.getAsBoolean();
                                    }
                                    if ((e = state.get("busy")) != null) {
                                        busy = e.getAsBoolean();
                                    }
                                    // protestList is null when the key is absent and an empty list
                                    // when the array is empty. Each element must be a
                                    // string-convertible primitive.
                                    if ((e = state.get("protestList")) != null) {
                                        protestList = new ArrayList<>();
                                        for (JsonElement protestItem: e.getAsJsonArray()) {
                                            protestList.add(protestItem.getAsString());
                                        }
                                    }
                                }

                                // itemList stays null without "items". Non-object items are
                                // skipped.
                                List<SecurityItem> itemList = null;
                                JsonArray items = securityIndex.getAsJsonArray("items");
                                if (items != null) {
                                    itemList = new ArrayList<>();
                                    for (JsonElement itemIndex: items) {
                                        if (itemIndex instanceof JsonObject) {
                                            JsonObject itemJsonObj = (JsonObject)itemIndex;
                                            String itemLabel = (e = itemJsonObj.get("label")) != null ? e.getAsString() : null;
                                            String itemTags = (e = itemJsonObj.get("tags")) != null ? e.getAsString() : null;
                                            JsonObject commands = itemJsonObj.getAsJsonObject("commands");
                                            // An item without commands gets a null command list,
                                            // not an empty one.
                                            List<ActionCommand> commandList = commands != null ? parseCommands(commands, context) : null;
                                            itemList.add(new SecurityItem(itemLabel, itemTags, commandList));
                                        }
                                    }
                                }

                                security = new Security(id, name, label, disabled, busy, protestList, itemList);
                            }
                            JsonObject shiftIndex = clientIndex.getAsJsonObject("shift");
                            if (shiftIndex != null) {
                                Shift.ShiftBuilder shiftBuilder = new Shift.ShiftBuilder();
                                if ((e = shiftIndex.get("id")) != null) {
                                    shiftBuilder.id = e.getAsString();
                                }
                                if ((e = shiftIndex.get("name")) != null) {
                                    shiftBuilder.name = e.getAsString();
                                }
                                JsonObject state = shiftIndex.getAsJsonObject("state");
                                if (state != null) {
                                    if ((e = state.get("label")) != null){
                                        shiftBuilder.label = e.getAsString();
                                    }
                                    if ((e = state.get("disabled")) != null){
                                        shiftBuilder.isDisabled = e.getAsBoolean();
                                    }
                                    if ((e = state.get("busy")) != null){
                                        shiftBuilder.isBusy = e.getAsBoolean();
                                    }
                                    if ((e = state.get("pendingShiftMode")) != null){
                                        shiftBuilder.pendingShiftMode(e.getAsString());
                                    }
                                }
                                JsonObject commands = shiftIndex.getAsJsonObject("commands");
                                if (commands != null) {
                                    shiftBuilder.commands = parseCommands(commands, context);
                                }
                                shift = shiftBuilder.build();
                            }
                            JsonObject messagingIndex = clientIndex.getAsJsonObject("messaging");
                            if (messagingIndex != null) {
                                String id = (e = messagingIndex.get("id")) != null ? e.getAsString() : null;

                                // Unlike the security items, the messaging list is always
                                // non-null, empty when "items" is missing.
                                List<MessagingItem> items = new ArrayList<>();
                                JsonArray itemList = messagingIndex.getAsJsonArray("items");
                                if (itemList != null) {
                                    for (JsonElement itemIndex : itemList) {
                                        if (itemIndex instanceof JsonObject) {
                                            MessagingItem.MessagingItemBuilder messagingItemBuilder = MessagingItem.builder();
                                            JsonObject item = (JsonObject) itemIndex;
                                            // Fields missing from a message item keep the builder
                                            // defaults.
                                            if ((e = item.get("type")) != null) messagingItemBuilder.type = e.getAsString();
                                            if ((e = item.get("statusTxt")) != null) messagingItemBuilder.statusText = DisplayText.format(e.getAsString());
                                            if ((e = item.get("isDismissable")) != null) messagingItemBuilder.isDismissable = e.getAsBoolean();
                                            if ((e = item.get("dismissAfterSeconds")) != null) messagingItemBuilder.dismissAfterSeconds = e.getAsInt();
                                            if ((e = item.get("icon")) != null) messagingItemBuilder.icon = e.getAsString();
                                            if ((e = item.get("timeTxt")) != null) messagingItemBuilder.timeText = DisplayText.format(e.getAsString());

                                            items.add(messagingItemBuilder.build());
                                        }
                                    }
                                }

                                messaging = new Messaging(id, items);
                            }
                            JsonObject thermostatIndex = clientIndex.getAsJsonObject("thermostat");
                            if (thermostatIndex != null) {
                                String id = (e = thermostatIndex.get("id")) != null ? e.getAsString() : null;
                                String name = (e = thermostatIndex.get("name")) != null ? e.getAsString() : null;
                                // A missing numTrouble becomes 0. The same default applies to the
                                // door, lighting and energyMeter groups.
                                int numTrouble = (e = thermostatIndex.get("numTrouble")) != null ? e.getAsInt() : 0;
                                String icon = (e = thermostatIndex.get("icon")) != null ? e.getAsString() : null;
                                List<DeviceItem> deviceList = null;
                                JsonArray items = thermostatIndex.getAsJsonArray("items");
                                if (items != null) {
                                    deviceList = parseDevices(items, context);
                                }
                                JsonObject commands = thermostatIndex.getAsJsonObject("commands");
                                // Groups without "commands" get a null command list.
                                List<ActionCommand> commandList = commands != null ? parseCommands(commands, context) : null;
                                thermostat = new ThermostatGroup(deviceList, id, name, numTrouble, icon, commandList);
                            }
                            JsonObject sensorGroup = clientIndex.getAsJsonObject("sensor");
                            if (sensorGroup != null) {
                                String id = (e = sensorGroup.get("id")) != null ? e.getAsString() : null;
                                String name = (e = sensorGroup.get("name")) != null ? e.getAsString() : null;
                                // The device list stays null when "items" is absent. It is empty
                                // when "items" has no object entries.
                                List<DeviceItem> deviceList = null;
                                JsonArray items = sensorGroup.getAsJsonArray("items");
                                if (items != null) {
                                    deviceList = parseDevices(items, context);
                                }
                                sensor = new SensorGroup(deviceList, id, name);
                            }
                            JsonObject doorGroup = clientIndex.getAsJsonObject("door");
                            if (doorGroup != null) {
                                String id = (e = doorGroup.get("id")) != null ? e.getAsString() : null;
                                String name = (e = doorGroup.get("name")) != null ? e.getAsString() : null;
                                int numTrouble = (e = doorGroup.get("numTrouble")) != null ? e.getAsInt() : 0;
                                String icon = (e = doorGroup.get("icon")) != null ? e.getAsString() : null;
                                List<DeviceItem> deviceList = null;
                                JsonArray items = doorGroup.getAsJsonArray("items");
                                if (items != null) {
                                    deviceList = parseDevices(items, context);
                                }
                                // The last DoorGroup argument is always null here.
                                access = new DoorGroup(deviceList, id, name, icon, numTrouble, null);
                            }
                            JsonObject lighting_group = clientIndex.getAsJsonObject("lighting");
                            if (lighting_group != null) {
                                String id = (e = lighting_group.get("id")) != null ? e.getAsString() : null;
                                String name = (e = lighting_group.get("name")) != null ? e.getAsString() : null;
                                int numTrouble = (e = lighting_group.get("numTrouble")) != null ? e.getAsInt() : 0;
                                String icon = (e = lighting_group.get("icon")) != null ? e.getAsString() : null;
                                List<DeviceItem> deviceList = null;
                                JsonArray items = lighting_group.getAsJsonArray("items");
                                if (items != null) {
                                    deviceList = parseDevices(items, context);
                                }
                                JsonObject commands = lighting_group.getAsJsonObject("commands");
                                List<ActionCommand> commandList = commands != null ? parseCommands(commands, context) : null;
                                lighting = new LightingGroup(deviceList, id, name, numTrouble, icon, commandList);
                            }
                            JsonObject energyMeterIndex = clientIndex.getAsJsonObject("energyMeter");
                            if (energyMeterIndex != null) {
                                String id = (e = energyMeterIndex.get("id")) != null ? e.getAsString() : null;
                                String name = (e = energyMeterIndex.get("name")) != null ? e.getAsString() : null;
                                int numTrouble = (e = energyMeterIndex.get("numTrouble")) != null ? e.getAsInt() : 0;
                                String statusTxt = (e = energyMeterIndex.get("statusTxt")) != null ? DisplayText.format(e.getAsString()) : null;
                                String icon = (e = energyMeterIndex.get("icon")) != null ? e.getAsString() : null;
                                List<DeviceItem> deviceList = null;
                                JsonArray items = energyMeterIndex.getAsJsonArray("items");
                                if (items != null) {
                                    deviceList = parseDevices(items, context);
                                }
                                JsonObject commands = energyMeterIndex.getAsJsonObject("commands");
                                List<ActionCommand> commandList = commands != null ? parseCommands(commands, context) : null;
                                energyMeter = new EnergyMeterGroup(deviceList, id, name, icon, numTrouble, statusTxt, commandList);
                            }
                            JsonObject pushNotification_index = clientIndex.getAsJsonObject("pushNotificationSettings");
                            if (pushNotification_index != null) {
                                PushNotification.PushNotificationBuilder pushNotificationBuilder = PushNotification.builder();
                                if ((e = pushNotification_index.get("id")) != null){
                                    pushNotificationBuilder.id(e.getAsString());
                                }
                                if ((e = pushNotification_index.get("name")) != null){
                                    pushNotificationBuilder.name(e.getAsString());
                                }

                                JsonObject actionCommands = pushNotification_index.getAsJsonObject("commands");
                                if (actionCommands != null){
                                    pushNotificationBuilder.actionCommandList(parseCommands(actionCommands, context));
                                }

                                pushNotification = pushNotificationBuilder.build();
                            }
                            JsonObject camera_index = clientIndex.getAsJsonObject("camera");
                            if (camera_index != null) {
                                CameraGroup.CameraGroupBuilder cameraBuilder = CameraGroup.builder();
                                if ((e = camera_index.get("id")) != null) {
                                    cameraBuilder.id(e.getAsString());
                                }
                                if ((e = camera_index.get("name")) != null) {
                                    cameraBuilder.name(e.getAsString());
                                }
                                if ((e = camera_index.get("numTrouble")) != null) {
                                    cameraBuilder.numTrouble(e.getAsInt());
                                }
                                if ((e = camera_index.get("icon")) != null) {
                                    cameraBuilder.icon(e.getAsString());
                                }

                                JsonArray items = camera_index.getAsJsonArray("items");
                                if (items != null){
                                    cameraBuilder.itemList(parseDevices(items, context));
                                }

                                camera = cameraBuilder.build();
                            }
                            JsonObject history_index = clientIndex.getAsJsonObject("history");
                            if (history_index != null){
                                History.HistoryBuilder historyBuilder = History.builder();
                                if ((e = history_index.get("id")) != null){
                                    historyBuilder.id(e.getAsString());
                                }

                                JsonObject commands = history_index.getAsJsonObject("commands");
                                if (commands != null){
                                    historyBuilder.commandList(parseCommands(commands, context));
                                }

                                if ((e = history_index.get("retentionUiHistoryDays")) != null){
                                    historyBuilder.retentionUiHistoryDays(e.getAsInt());
                                }
                                if ((e = history_index.get("retentionMediaDays")) != null){
                                    historyBuilder.retentionMediaDays(e.getAsInt());
                                }
                                if ((e = history_index.get("todayStartMillis")) != null){
                                    historyBuilder.todayStartMillis(e.getAsLong());
                                }
                                if ((e = history_index.get("yesterdayStartMillis")) != null){
                                    historyBuilder.yesterdayStartMillis(e.getAsLong());
                                }

                                history = historyBuilder.build();
                            }

                            JsonObject panel_index = clientIndex.getAsJsonObject("panel");
                            if (panel_index != null){
                                Panel.PanelBuilder panelBuilder = Panel.newBuilder();

                                if ((e = panel_index.get("id")) != null) panelBuilder.setId(e.getAsString());
                                if ((e = panel_index.get("deviceId")) != null) panelBuilder.setDeviceId(e.getAsString());
                                if ((e = panel_index.get("name")) != null) panelBuilder.setName(e.getAsString());
                                if ((e = panel_index.get("gatewayVer")) != null) panelBuilder.setGatewayVersion(e.getAsString());
                                if ((e = panel_index.get("panelName")) != null) panelBuilder.setPanelName(e.getAsString());
                                if ((e = panel_index.get("panelFirmwareVer")) != null) panelBuilder.setPanelFirmwareVersion(e.getAsString());

                                JsonObject state = panel_index.getAsJsonObject("state");
                                if (state != null) {
                                    if ((e = state.get("chime")) != null) panelBuilder.setChime(e.getAsBoolean());
                                    if ((e = state.get("quickExit")) != null) panelBuilder.setQuickExit(e.getAsBoolean());
                                    // The quickRules flag is independent of the rule objects read
                                    // below.
                                    if ((e = state.get("quickRules")) != null) panelBuilder.setHasQuickRule(e.getAsBoolean());

                                    // The panel's quick rule list is set whenever "state" exists,
                                    // even if it is empty. A rule is added only when its object
                                    // carries "enabled".
                                    ArrayList<QuickRule> quickRules = new ArrayList<>();
                                    JsonObject rule = state.getAsJsonObject("rule_alertOnDisarm");
                                    if (rule != null) {
                                        if ((e = rule.get("enabled")) != null) {
                                            QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                                            ruleBuilder.name("rule_alertOnDisarm");
                                            ruleBuilder.enabled(e.getAsBoolean());
                                            quickRules.add(ruleBuilder.build());
                                        }
                                    }

                                    rule = state.getAsJsonObject("rule_alertOnArm");
                                    if (rule != null) {
                                        if ((e = rule.get("enabled")) != null) {
                                            QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                                            ruleBuilder.name("rule_alertOnArm");
                                            ruleBuilder.enabled(e.getAsBoolean());
                                            quickRules.add(ruleBuilder.build());
                                        }
                                    }

                                    panelBuilder.setQuickRules(quickRules);

                                }

                                JsonObject commands = panel_index.getAsJsonObject("commands");
                                if (commands != null) panelBuilder.setCommandList(parseCommands(commands, context));
                                panel = panelBuilder.build();
                            }

                            JsonObject userObjIndex = clientIndex.getAsJsonObject("user");
                            if (userObjIndex != null) {
                                // The user object is handed to Gson's context, so any adapter
                                // registered for User applies.
                                userInfo = context.deserialize(userObjIndex, User.class);
                            }

                            // actionURI and complete sit directly on the client object, not inside
                            // a section.
                            if((e = clientIndex.get("actionURI")) != null) {
                                actionUri = e.getAsString();
                            }

                            if ((e = clientIndex.get("complete")) != null) {
                                complete = e.getAsBoolean();
                            }
                        }

                        // Operations
                        JsonObject operationIndex = dataIndex.getAsJsonObject("operations");
                        // The presence of "operations" without an "operation" array gives an empty
                        // EventList. The absence of "operations" leaves operations null.
                        if (operationIndex != null) {
                            JsonArray operationList = operationIndex.getAsJsonArray("operation");
                            if (operationList != null) {
                                List<OperationItem> itemList = new ArrayList<>();
                                for (JsonElement operationElement: operationList) {
                                    if (operationElement instanceof JsonObject) {
                                        OperationItem operationItem = new OperationItem();
                                        JsonObject item = (JsonObject) operationElement;
                                        if ((e = item.get("id")) != null) operationItem.setId(e.getAsString());
                                        // Operation ts is kept as a string, unlike the numeric
                                        // update ts.
                                        if ((e = item.get("ts")) != null) operationItem.ts = e.getAsString();
                                        if ((e = item.get("status")) != null) operationItem.setStatus(e.getAsString());
                                        if ((e = item.get("statusTxt")) != null) operationItem.setStatusTxt(DisplayText.format(e.getAsString()));

                                        itemList.add(operationItem);
                                    }
                                }
                                operations = new EventList(itemList);
                            } else {
                                operations = new EventList();
                            }
                        }

                        // History Events
                        JsonObject historyObjIndex = dataIndex.getAsJsonObject("historyEvents");
                        // When historyEvents is present, its event list is never null. A missing
                        // array, or an array with no object entries, gives an empty list.
                        if (historyObjIndex != null){
                            String id = (e = historyObjIndex.get("id")) != null ? e.getAsString() : null;
                            String startTs = (e = historyObjIndex.get("startTs")) != null ? e.getAsString() : null;
                            String endTs = (e = historyObjIndex.get("endTs")) != null ? e.getAsString() : null;

                            boolean hasEvents = false;
                            List<HistoryEventsList> events = null;
                            JsonArray eventList = historyObjIndex.getAsJsonArray("events");
                            if (eventList != null) {
                                events = new ArrayList<>();
                                for (JsonElement eventElement: eventList) {
                                    if (eventElement instanceof JsonObject){
                                        HistoryEventsList.HistoryEventsListBuilder eventBuilder = HistoryEventsList.builder();
                                        JsonObject event = (JsonObject)eventElement;
                                        if ((e = event.get("ts")) != null) eventBuilder.ts(e.getAsString());
                                        if ((e = event.get("tags")) != null) eventBuilder.tags(e.getAsString());
                                        // isWarning is read as a string, while isActive and
                                        // isFailed are read as booleans.
                                        if ((e = event.get("isWarning")) != null) eventBuilder.isWarning(e.getAsString());
                                        if ((e = event.get("shortDateTxt")) != null) eventBuilder.shortDateTxt(DisplayText.format(e.getAsString()));
                                        if ((e = event.get("longDateTxt")) != null) eventBuilder.longDateTxt(DisplayText.format(e.getAsString()));
                                        if ((e = event.get("timeTxt")) != null) eventBuilder.timeTxt(DisplayText.format(e.getAsString()));
                                        if ((e = event.get("historyTxt")) != null) eventBuilder.historyTxt(DisplayText.format(e.getAsString()));
                                        if ((e = event.get("hideUntilTs")) != null) eventBuilder.hideUntilTs(e.getAsString());
                                        if ((e = event.get("mediaUrl")) != null) eventBuilder.mediaUrl(e.getAsString());
                                        if ((e = event.get("thumbUrl")) != null) eventBuilder.thumbUrl(e.getAsString());
                                        if ((e = event.get("largeThumbUrl")) != null) eventBuilder.largeThumbUrl(e.getAsString());
                                        if ((e = event.get("deviceName")) != null) eventBuilder.deviceName(e.getAsString());
                                        if ((e = event.get("deviceId")) != null) eventBuilder.deviceId(e.getAsString());
                                        if ((e = event.get("variable")) != null) eventBuilder.variable(e.getAsString());
                                        if ((e = event.get("value")) != null) eventBuilder.value(e.getAsString());
                                        if ((e = event.get("isActive")) != null) eventBuilder.isActive(e.getAsBoolean());
                                        if ((e = event.get("isFailed")) != null) eventBuilder.isFailed(e.getAsBoolean());
                                        if ((e = event.get("units")) != null) eventBuilder.units(e.getAsString());
                                        if ((e = event.get("who")) != null) eventBuilder.who(e.getAsString());

                                        hasEvents = true;
                                        HistoryEventsList eventsList = eventBuilder.build();
                                        events.add(eventsList);
                                    }
                                }
                            }

                            // hasEvents is set only after an object entry is built. An array
                            // holding only non-objects is therefore replaced by a fresh empty
                            // list, with the same effect.
                            if (!hasEvents) {
                                events = new ArrayList<>();
                            }

                            historyEvents = new HistoryEvents(id, startTs, endTs, events);
                        }


                        updateObjectBuilder.setUserObj(userInfo);
                        updateObjectBuilder.setActionUri(actionUri);
                        updateObjectBuilder.setComplete(complete);
                        updateObjectBuilder.setSiteObj(site);
                        updateObjectBuilder.setSummaryObj(summary);
                        updateObjectBuilder.setSecurityObj(security);
                        updateObjectBuilder.setShiftObj(shift);
                        updateObjectBuilder.setMessagingObj(messaging);
                        updateObjectBuilder.setThermostatObj(thermostat);
                        updateObjectBuilder.setSensorObj(sensor);
                        updateObjectBuilder.setDoorObj(access);
                        updateObjectBuilder.setLightingObj(lighting);
                        updateObjectBuilder.setEnergyMeterObj(energyMeter);
                        updateObjectBuilder.setHistoryObj(history);
                        updateObjectBuilder.setCameraObj(camera);
                        updateObjectBuilder.setOperationList(operations);
                        updateObjectBuilder.setPushNotificationObj(pushNotification);
                    }
                    // The panel and historyEvents are set for every update, and both are null when
                    // "data" is absent.
                    UpdateObject updateObject = updateObjectBuilder.setPanelObj(panel)
                                                                  .setHistoryEventsObj(historyEvents)
                                                                  .build();
                    updateObjList.add(updateObject);
                }
            }
            // The list is stored whatever "count" said. The size is not reconciled with count.
            builder.updateObjectList = updateObjList;
            if (count != updateObjList.size()) {
            }
        }
        return builder.build();
    }

    /**
     * Parses a JSON array of devices values and returns a list of <tt>DeviceItem</tt> objects
     * @param deviceArray The JSON array of devices
     * @param context The gson deserialization context
     * @return A list of <tt>DeviceItem</tt> objects
     */
    public final List<DeviceItem> parseDevices(JsonArray deviceArray, JsonDeserializationContext context) {
        List<DeviceItem> devices = new ArrayList<>();
        JsonElement e;

        // Entries that are not JSON objects are skipped, so the result can be shorter than
        // deviceArray. The result list is never null.
        for (JsonElement device: deviceArray) {
            if (device instanceof JsonObject) {
                SimpleDeviceItem.SimpleDeviceItemBuilder builder = SimpleDeviceItem.builder();
                JsonObject deviceJsonObj = (JsonObject) device;
                if ((e = deviceJsonObj.get("id")) != null) builder.id = e.getAsString();
                if ((e = deviceJsonObj.get("devIndex")) != null)
                    builder.deviceIndex = e.getAsString();
                if ((e = deviceJsonObj.get("name")) != null) builder.name = e.getAsString();
                if ((e = deviceJsonObj.get("tags")) != null) builder.tags = e.getAsString();
                // zone, sort and audioStreamsAvailable must be numbers. lastEventTs must fit in a
                // long.
                if ((e = deviceJsonObj.get("zone")) != null) builder.zone = e.getAsInt();
                if ((e = deviceJsonObj.get("bypassed")) != null) builder.isBypassed = e.getAsBoolean();
                if ((e = deviceJsonObj.get("icon")) != null) builder.icon = e.getAsString();
                if ((e = deviceJsonObj.get("statusTxt")) != null) builder.statusText = DisplayText.format(e.getAsString());
                if ((e = deviceJsonObj.get("isOpen")) != null) builder.isOpen = e.getAsBoolean();
                if ((e = deviceJsonObj.get("troubleTxt")) != null)
                    builder.troubleText = DisplayText.format(e.getAsString());
                if ((e = deviceJsonObj.get("busy")) != null) builder.isBusy = e.getAsBoolean();
                if ((e = deviceJsonObj.get("sort")) != null) builder.sort = e.getAsInt();
                if ((e = deviceJsonObj.get("lastEvent")) != null) builder.lastEvent = DisplayText.format(e.getAsString());
                if ((e = deviceJsonObj.get("lastEventTs")) != null) builder.lastEventTimestamp = e.getAsLong();
                if ((e = deviceJsonObj.get("detailTxt")) != null) builder.detailText = DisplayText.format(e.getAsString());
                if ((e = deviceJsonObj.get("shortUnitTxt")) != null)
                    builder.shortUnitText = DisplayText.format(e.getAsString());
                if ((e = deviceJsonObj.get("longUnitTxt")) != null)
                    builder.longUnitText = DisplayText.format(e.getAsString());
                if ((e = deviceJsonObj.get("activityTxt")) != null)
                    builder.activityText = DisplayText.format(e.getAsString());
                if ((e = deviceJsonObj.get("activity")) != null) builder.activity = e.getAsString();
                // level is read at the top level and again from state. The state value replaces
                // the top-level one when both exist.
                if ((e = deviceJsonObj.get("level")) != null) builder.level = e.getAsFloat();

                List<ActionCommand> commandList = null;
                JsonObject commands = deviceJsonObj.getAsJsonObject("commands");
                if (commands != null) {
                    commandList = parseCommands(commands, context);
                    builder.commandList = commandList;
                    // The range map stays empty when no setpointHeating command has a "range"
                    // parameter of the same name. If several match, the last one read wins. Both
                    // range maps are set only when the device has commands.
                    Map<String, Integer> heatValueRange = new HashMap<>();
                    // JSON parsing for heat/cool set points
                    for (ActionCommand command: commandList) {
                        if ("setpointHeating".equals(command.getName())) {
                            for (CommandParameter param: command.getCommandParameterList()) {
                                if ("setpointHeating".equals(param.getName()) && "range".equals(param.getType())) {
                                    // The cast relies on the "range" type check. The same reliance
                                    // holds for the cooling range below.
                                    RangeCommandParameter rangeCommand = (RangeCommandParameter)param;
                                    int max = rangeCommand.max;
                                    int min = rangeCommand.min;
                                    heatValueRange.put("min", min);
                                    heatValueRange.put("max", max);
                                }
                            }
                        }
                    }
                    // For example, a setpointHeating range parameter with min 50 and max 90 gives
                    // {"min"=50, "max"=90}.
                    builder.heatValueRange = heatValueRange;

                    // The cooling range is built the same way from the setpointCooling command and
                    // parameter.
                    Map<String, Integer> coolValueRange = new HashMap<>();
                    for (ActionCommand command: commandList) {
                        if ("setpointCooling".equals(command.getName())) {
                            for (CommandParameter param: command.getCommandParameterList()) {
                                if ("setpointCooling".equals(param.getName()) && "range".equals(param.getType())) {
                                    RangeCommandParameter rangeCommand = (RangeCommandParameter)param;
                                    int max = rangeCommand.max;
                                    int min = rangeCommand.min;
                                    coolValueRange.put("min", min);
                                    coolValueRange.put("max", max);
                                }
                            }
                        }
                    }
                    builder.coolValueRange = coolValueRange;
                }

                JsonObject stateJsonObject = deviceJsonObj.getAsJsonObject("state");
                // The state block runs after the top-level device fields. Any key found in both
                // places (icon, level, statusTxt, detailTxt, lastEvent, lastEventTs, busy, unit
                // texts, isOpen, bypassed, activity, activityTxt) ends up with the state value.
                if (stateJsonObject != null) {
                    if ((e = stateJsonObject.get("icon")) != null) {
                        builder.icon = e.getAsString();
                    }
                    if ((e = stateJsonObject.get("level")) != null) {
                        builder.level = e.getAsFloat();
                    }
                    if ((e = stateJsonObject.get("thermostatMode")) != null) {
                        builder.thermostatMode = e.getAsString();
                    }
                    if ((e = stateJsonObject.get("thermostatFanMode")) != null) {
                        builder.thermostatFanMode = e.getAsString();
                    }
                    if ((e = stateJsonObject.get("setpointCooling")) != null) {
                        builder.setPointCooling = e.getAsInt();
                    }
                    if ((e = stateJsonObject.get("setpointHeating")) != null) {
                        builder.setPointHeating = e.getAsInt();
                    }
                    if ((e = stateJsonObject.get("statusTxt")) != null) {
                        builder.statusText = DisplayText.format(e.getAsString());
                    }
                    if ((e = stateJsonObject.get("detailTxt")) != null) {
                        builder.detailText = DisplayText.format(e.getAsString());
                    }
                    if ((e = stateJsonObject.get("lastEvent")) != null) {
                        builder.lastEvent = DisplayText.format(e.getAsString());
                    }
                    if ((e = stateJsonObject.get("lastEventTs")) != null) {
                        builder.lastEventTimestamp = e.getAsLong();
                    }
                    if ((e = stateJsonObject.get("busy")) != null) {
                        builder.isBusy = e.getAsBoolean();
                    }
                    if ((e = stateJsonObject.get("shortUnitTxt")) != null) {
                        builder.shortUnitText = DisplayText.format(e.getAsString());
                    }
                    if ((e = stateJsonObject.get("longUnitTxt")) != null) {
                        builder.longUnitText = DisplayText.format(e.getAsString());
                    }
                    if ((e = stateJsonObject.get("isOpen")) != null) {
                        builder.isOpen = e.getAsBoolean();
                    }
                    if ((e = stateJsonObject.get("bypassed")) != null) {
                        builder.isBypassed = e.getAsBoolean();
                    }
                    if ((e = stateJsonObject.get("isTripped")) != null) {
                        builder.isTripped = e.getAsBoolean();
                    }
                    if ((e = stateJsonObject.get("audioStreamsAvailable")) != null) {
                        builder.audioStreamsAvailable = e.getAsInt();
                    }
                    if ((e = stateJsonObject.get("activityTxt")) != null) {
                        builder.activityText = DisplayText.format(e.getAsString());
                    }
                    if ((e = stateJsonObject.get("activity")) != null) {
                        builder.activity = e.getAsString();
                    }

                    if ((e = stateJsonObject.get("quickRules")) != null) {
                        builder.hasQuickRule = e.getAsBoolean();
                    }

                    List<QuickRule> quickRules = new ArrayList<>();
                    JsonObject rule = stateJsonObject.getAsJsonObject("rule_sensorTripAlert");
                    if (rule != null){
                        // For this rule and every rule below, the keys read with get(...) are
                        // required. If one is missing, get returns null and the call throws
                        // NullPointerException, which aborts the whole deserialization. Only
                        // startTimeType and endTimeType in rule_switchSchedule are optional.
                        boolean tempEnabled = rule.get("enabled").getAsBoolean();
                        boolean tempHome = rule.get("homeEnabled").getAsBoolean();
                        boolean tempAway = rule.get("awayEnabled").getAsBoolean();

                        QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                        QuickRule quickRule = ruleBuilder
                                .name("rule_sensorTripAlert")
                                .enabled(tempEnabled)
                                .homeEnabled(tempHome)
                                .awayEnabled(tempAway)
                                .build();
                        quickRules.add(quickRule);
                    }
                    rule = stateJsonObject.getAsJsonObject("rule_playChimeToneOnSensorTripped");
                    if (rule != null) {
                        boolean tempEnabled = rule.get("enabled").getAsBoolean();
                        String tempChimeIds = rule.get("chimeIds").getAsString();
                        String tempToneId = rule.get("toneId").getAsString();

                        QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                        QuickRule quickRule = ruleBuilder
                                .name("rule_playChimeToneOnSensorTripped")
                                .enabled(tempEnabled)
                                .chimeId(tempChimeIds)
                                .toneId(tempToneId)
                                .build();
                        quickRules.add(quickRule);
                    }
                    rule = stateJsonObject.getAsJsonObject("rule_captureClipOnMotion");
                    if (rule != null) {
                        boolean tempEnabled = rule.get("enabled").getAsBoolean();
                        boolean tempHome = rule.get("homeEnabled").getAsBoolean();
                        boolean tempAway = rule.get("awayEnabled").getAsBoolean();

                        QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                        QuickRule quickRule = ruleBuilder
                                .name("rule_captureClipOnMotion")
                                .enabled(tempEnabled)
                                .homeEnabled(tempHome)
                                .awayEnabled(tempAway)
                                .build();
                        quickRules.add(quickRule);
                    }
                    rule = stateJsonObject.getAsJsonObject("rule_playChimeToneOnMotion");
                    if (rule != null) {
                        boolean tempEnabled = rule.get("enabled").getAsBoolean();
                        String tempChimeIds = rule.get("chimeIds").getAsString();
                        String tempToneId = rule.get("toneId").getAsString();

                        QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                        QuickRule quickRule = ruleBuilder
                                .name("rule_playChimeToneOnMotion")
                                .enabled(tempEnabled)
                                .chimeId(tempChimeIds)
                                .toneId(tempToneId)
                                .build();
                        quickRules.add(quickRule);
                    }

                    rule = stateJsonObject.getAsJsonObject("rule_playChimeToneOnButtonPressed");
                    if (rule != null) {
                        boolean tempEnabled = rule.get("enabled").getAsBoolean();
                        String tempChimeIds = rule.get("chimeIds").getAsString();
                        String tempToneId = rule.get("toneId").getAsString();

                        QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                        QuickRule quickRule = ruleBuilder
                                .name("rule_playChimeToneOnButtonPressed")
                                .enabled(tempEnabled)
                                .chimeId(tempChimeIds)
                                .toneId(tempToneId)
                                .build();
                        quickRules.add(quickRule);
                    }

                    rule = stateJsonObject.getAsJsonObject("rule_switchSchedule");
                    if (rule != null){
                        boolean tempEnabled = rule.get("enabled").getAsBoolean();
                        boolean tempHome = rule.get("homeEnabled").getAsBoolean();
                        boolean tempAway = rule.get("awayEnabled").getAsBoolean();
                        boolean tempStart = rule.get("startEnabled").getAsBoolean();
                        boolean tempEnd = rule.get("endEnabled").getAsBoolean();
                        String tempStartTime = rule.get("startTime").getAsString();
                        String tempEndTime = rule.get("endTime").getAsString();
                        String tempStartTimeOffset = rule.get("startTimeOffset").getAsString();
                        String tempEndTimeOffset = rule.get("endTimeOffset").getAsString();
                        // startTimeType and endTimeType default to an empty string, not null, when
                        // the rule omits them.
                        String tempStartTimeType = "";
                        String tempEndTimeType = "";

                        if (rule.get("startTimeType") != null) {
                            tempStartTimeType = rule.get("startTimeType").getAsString();
                        }

                        if (rule.get("endTimeType") != null) {
                            tempEndTimeType = rule.get("endTimeType").getAsString();
                        }

                        QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                        QuickRule quickRule = ruleBuilder
                                .name("rule_switchSchedule")
                                .enabled(tempEnabled)
                                .homeEnabled(tempHome)
                                .awayEnabled(tempAway)
                                .startEnabled(tempStart)
                                .endEnabled(tempEnd)
                                .startTime(tempStartTime)
                                .endTime(tempEndTime)
                                .startTimeOffset(tempStartTimeOffset)
                                .endTimeOffset(tempEndTimeOffset)
                                .startTimeType(tempStartTimeType)
                                .endTimeType(tempEndTimeType)
                                .build();
                        quickRules.add(quickRule);

                        // The debug text is built but not used by the device item.
                        StringBuilder debugMsg = new StringBuilder();
                        debugMsg.append("QR- enabled- ").append(tempEnabled)
                                .append(", homeEnabled- ").append(tempHome)
                                .append(", awayEnabled- ").append(tempAway)
                                .append(", quickRules- ").append(quickRules);
                    }

                    rule = stateJsonObject.getAsJsonObject("rule_disarmOnUnlockFromKeypad");
                    if (rule != null) {
                        boolean tempEnabled = rule.get("enabled").getAsBoolean();
                        boolean tempArmStay = rule.get("armedStayEnabled").getAsBoolean();
                        boolean tempArmAway = rule.get("armedAwayEnabled").getAsBoolean();

                        QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                        QuickRule quickRule = ruleBuilder
                                .name("rule_disarmOnUnlockFromKeypad")
                                .enabled(tempEnabled)
                                .armedStay(tempArmStay)
                                .armedAway(tempArmAway)
                                .build();
                        quickRules.add(quickRule);

                        StringBuilder debugMsg = new StringBuilder();
                        debugMsg.append("QR- enabled- ").append(tempEnabled)
                                .append(", armedStay- ").append(tempArmStay)
                                .append(", armedAway- ").append(tempArmAway)
                                .append(", quickRules- ").append(quickRules);
                    }

                    rule = stateJsonObject.getAsJsonObject("rule_playChimeToneOnGarageDoorOpen");
                    if (rule != null) {
                        boolean tempEnabled = rule.get("enabled").getAsBoolean();
                        String tempChimeIds = rule.get("chimeIds").getAsString();
                        String tempToneId = rule.get("toneId").getAsString();

                        QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                        QuickRule quickRule = ruleBuilder
                                .name("rule_playChimeToneOnGarageDoorOpen")
                                .enabled(tempEnabled)
                                .chimeId(tempChimeIds)
                                .toneId(tempToneId)
                                .build();
                        quickRules.add(quickRule);
                    }

                    rule = stateJsonObject.getAsJsonObject("rule_playChimeToneOnDoorUnlock");
                    if (rule != null) {
                        boolean tempEnabled = rule.get("enabled").getAsBoolean();
                        String tempChimeIds = rule.get("chimeIds").getAsString();
                        String tempToneId = rule.get("toneId").getAsString();

                        QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                        QuickRule quickRule = ruleBuilder
                                .name("rule_playChimeToneOnDoorUnlock")
                                .enabled(tempEnabled)
                                .chimeId(tempChimeIds)
                                .toneId(tempToneId)
                                .build();

                        quickRules.add(quickRule);

                        StringBuilder debugMsg = new StringBuilder();
                        debugMsg.append("QR chime- enabled- ").append(tempEnabled)
                                .append(", chimeId- ").append(tempChimeIds)
                                .append(", toneId- ").append(tempToneId)
                                .append(", quickRules- ").append(quickRule);
                    }

                    rule = stateJsonObject.getAsJsonObject("rule_chimeSchedule");
                    if (rule != null) {
                        boolean tempEnabled = rule.get("enabled").getAsBoolean();
                        boolean tempLowerVolume = rule.get("lowerVolumeEnabled").getAsBoolean();
                        int tempLowerVolumeVal = rule.get("lowerVolumeLevel").getAsInt();
                        String tempLowerVolumeTime = rule.get("lowerVolumeTime").getAsString();
                        boolean tempRaiseVolume = rule.get("raiseVolumeEnabled").getAsBoolean();
                        int tempRaiseVolumeVal = rule.get("raiseVolumeLevel").getAsInt();
                        String tempRaiseVolumeTime = rule.get("raiseVolumeTime").getAsString();

                        QuickRule.QuickRuleBuilder ruleBuilder = QuickRule.builder();
                        QuickRule quickRule = ruleBuilder
                                .name("rule_chimeSchedule")
                                .enabled(tempEnabled)
                                .lowerVolumeEnabled(tempLowerVolume)
                                .lowerVolumeLevel(tempLowerVolumeVal)
                                .lowerVolumeTime(tempLowerVolumeTime)
                                .raiseVolumeEnabled(tempRaiseVolume)
                                .raiseVolumeLevel(tempRaiseVolumeVal)
                                .raiseVolumeTime(tempRaiseVolumeTime)
                                .build();
                        quickRules.add(quickRule);
                    }

                    // Quick rules are set only when at least one rule object was present.
                    // Otherwise the builder keeps its default, unlike the panel, which always gets
                    // a list, even an empty one.
                    if (!quickRules.isEmpty()) {
                        builder.quickRules = quickRules;
                    }
                }

                JsonArray liveVideoURLsIndex = deviceJsonObj.getAsJsonArray("liveVideoURLs");
                if (liveVideoURLsIndex != null) {
                    // The array has one slot per liveVideoURLs entry, kept in the same positions.
                    // An entry that is not an object, or has no "channel", leaves its slot at 0.
                    // For example, [{"channel":3}, "x", {"channel":5}] gives {3, 0, 5}.
                    int[] videoChannels = new int[liveVideoURLsIndex.size()];
                    // pick out the available channels
                    for (int liveStreamsIdx = 0; liveStreamsIdx < liveVideoURLsIndex.size(); liveStreamsIdx++) {
                        JsonElement channel = liveVideoURLsIndex.get(liveStreamsIdx);
                        if (channel instanceof JsonObject) {
                            if ((e = ((JsonObject) channel).get("channel")) != null) {
                                int chanInt = e.getAsInt();
                                videoChannels[liveStreamsIdx] = chanInt;
                            }
                        }
                    }
                    builder.liveVideoChannels = videoChannels;
                }

                // A device is added even if it has none of the known keys, with every field left
                // at the builder default.
                devices.add(builder.build());
            }
        }

        return devices;
    }

    /**
     * Parses a JSON object of ActionCommands and returns a <tt>List</tt> of <tt>ActionCommand</tt> objects
     * @param commandIndex The JSON object
     * @param context The gson deserialization context
     * @return A new <tt>List</tt> of <tt>ActionCommand</tt> objects
     */
    public final List<ActionCommand> parseCommands(JsonObject commandIndex, JsonDeserializationContext context) {
      List<ActionCommand> commandList = new ArrayList<>();

        // A null commandIndex yields an empty list, never null.
        if (commandIndex != null) {
            // Each key of the commands object is a command name, and its value is the command
            // body. Only object values become commands; other values are dropped silently.
            for (Map.Entry<String, JsonElement> entry: commandIndex.entrySet()) {
                // Add the command name to the object for reference (not included in json data).
                JsonElement element = entry.getValue();
                if (element instanceof JsonObject) {
                    JsonObject commandBody = element.getAsJsonObject();
                    // The key is copied into the body as "name" so that ActionCommand can carry
                    // its own name. This changes the caller's JsonObject in place and overwrites
                    // any "name" the body already had. Parsing the same object twice gives the
                    // same result.
                    commandBody.add("name", new JsonPrimitive(entry.getKey()));
                    ActionCommand command = context.deserialize(commandBody, ActionCommand.class);
                    commandList.add(command);
                }
            }
        }

        return commandList;
    }

    /**
     * Looks up the site name from the "site" select parameter of the "setSite" command.
     */
    public final String lookupSiteName(String site_id, List<ActionCommand> commands) {
        String site_name = null;

        for (ActionCommand command: commands) {
            if ("setSite".equals(command.getName())) {
                for (CommandParameter command_param: command.getCommandParameterList()) {
                    if ("site".equals(command_param.getName())  && "select".equals(command_param.getType())) {
                        // The cast relies on the "select" type check above. A parameter of another
                        // class that reports type "select" would throw ClassCastException here.
                        SelectCommandParameter select_command = (SelectCommandParameter)command_param;
                        List<LabelValueOption> options = (List<LabelValueOption>)select_command.options;
                        // A matching parameter with no options ends the whole lookup at once with
                        // null. Later setSite commands or parameters are not examined.
                        if (options == null) {
                            return null;
                        }
                        for (LabelValueOption option: options) {
                            // site_id must be non-null here. The only caller passes it only after
                            // reading "setSite" from the site state.
                            if (site_id.equals(option.value)) {
                                site_name = option.label;
                                break;
                            }
                        }
                    }

                    // break out of loop if we found what we were looking for.
                    if (site_name != null) {
                        // Both breaks stop the search after the first hit, so the first matching
                        // option wins over any later duplicates.
                        break;
                    }
                }
            }

            // break out of loop if we found what we were looking for.
            if (site_name != null) {
                break;
            }
        }
        return site_name;
    }
}
