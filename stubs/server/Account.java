// Stand-in for the outside servers (config service, PCS/auth, portal web API, Nest): the one
// account the stand-in holds, its two sites, and the commands that change them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The account: a user with a password and security questions, two sites, the session token, a
 * version that every change bumps, and the operations the next updates poll reports.
 */
public final class Account {

    /** An answer the portal gives with an error status; detail goes into the JSON body. */
    static final class ApiException extends Exception {
        final int status;
        final String code;

        ApiException(int status, String code, String detail) {
            super(detail);
            this.status = status;
            this.code = code;
        }
    }

    public final String login = "user@example.com";
    public String password = "password1";
    public String displayName = "Pat Example";
    /** The chosen question ids, securityQ1 .. securityQ3, and their answers. */
    public final Map<String, String> securityAnswers = new LinkedHashMap<>();
    /** The devices registered for push: registration id to the Airship channel id. */
    public final Map<String, String> pushChannels = new LinkedHashMap<>();
    final String userId = "user-1";
    final List<Site> sites = new ArrayList<>();
    int current;
    public String token;
    /** The stream URL a camera's getLiveVideoURL answers with: the stand-in camera's. */
    public String cameraUrl;
    /** The upstream URL an audio session sends the microphone's audio to: the stand-in camera's. */
    public String audioUrl;
    /** The open audio session of each doorbell: its stream id. */
    final Map<String, String> audioSessions = new LinkedHashMap<>();
    long version = System.currentTimeMillis();
    final JsonArray operations = new JsonArray();
    /** How many updates polls a new command stays pending before it succeeds; a test may set it. */
    public int pendingPolls;
    /** The updates polls each held operation still stays pending, by operation id. */
    final Map<String, Integer> held = new LinkedHashMap<>();
    /** History answers the next updates poll carries, one an entry; query: the one being made. */
    final List<JsonObject> historyEvents = new ArrayList<>();
    private JsonObject query;
    int nextId = 1;

    Account() {
        long now = System.currentTimeMillis();
        securityAnswers.put("1", "rex");
        Site home = new Site("site-1", "Home");
        home.add("light-1", "Porch Light", "lighting", "switch", "on", false);
        home.add("dimmer-1", "Living Room", "lighting", "switch,dimmer", "on", true, "level", 60);
        home.add("lock-1", "Front Door", "door", "doorlock", "locked", true);
        home.add("garage-1", "Garage Door", "door", "barrier", "isOpen", false);
        home.add("chime-1", "Hall Chime", "door", "chime", "volume", 50);
        home.add("thermo-1", "Upstairs", "thermostat", "thermostat", "thermostatMode", "heat", "thermostatFanMode", "auto",
                "setpointHeating", 68, "setpointCooling", 76, "level", 70);
        home.add("thermo-2", "Downstairs", "thermostat", "thermostat", "thermostatMode", "cool", "thermostatFanMode", "auto",
                "setpointHeating", 66, "setpointCooling", 74, "level", 72);
        home.add("sensor-1", "Back Door", "sensor", "sensor,door", "isOpen", false, "isTripped", false);
        home.add("sensor-2", "Hallway Motion", "sensor", "sensor,motion", "isOpen", false, "isTripped", false, "lowBattery", true);
        home.add("camera-1", "Driveway", "camera", "camera", "audioStreamsAvailable", 0);
        home.add("doorbell-2", "Front Doorbell", "camera", "camera,doorbell", "audioStreamsAvailable", 1);
        home.events.add(new Site.Event("ev-6", now - 10 * 86_400_000L, "sensor-2", "Hallway Motion", "Hallway Motion: motion", null, "Motion"));
        home.events.add(new Site.Event("ev-5", now - 3 * 86_400_000L, "camera-1", "Driveway", "Driveway clip", "clip"));
        home.events.add(new Site.Event("ev-1", now - 3_600_000L, "sensor-1", "Back Door", "Back Door opened", null, "Open"));
        home.events.add(new Site.Event("ev-2", now - 1_800_000L, "camera-1", "Driveway", "Motion clip", "clip"));
        home.events.add(new Site.Event("ev-7", now - 1_200_000L, "camera-1", "Driveway", "Driveway picture", "picture"));
        home.events.add(new Site.Event("ev-3", now - 600_000L, "doorbell-2", "Front Doorbell", "Doorbell picture", "picture"));
        home.rule("sensor-1", "rule_sensorTripAlert", "enabled", true, "homeEnabled", false, "awayEnabled", true);
        home.rule("sensor-1", "rule_playChimeToneOnSensorTripped", "enabled", false, "chimeIds", "chime-1", "toneId", "1");
        home.rule("light-1", "rule_switchSchedule", "enabled", true, "homeEnabled", true, "awayEnabled", true, "startEnabled", true,
                "endEnabled", true, "startTime", "64800000", "endTime", "82800000", "startTimeOffset", "0", "endTimeOffset", "0",
                "startTimeType", "time", "endTimeType", "time");
        home.rule("lock-1", "rule_disarmOnUnlockFromKeypad", "enabled", false, "armedStayEnabled", true, "armedAwayEnabled", false);
        home.rule("lock-1", "rule_playChimeToneOnDoorUnlock", "enabled", true, "chimeIds", "chime-1", "toneId", "2");
        home.rule("chime-1", "rule_chimeSchedule", "enabled", true, "lowerVolumeEnabled", true, "lowerVolumeLevel", 20,
                "lowerVolumeTime", "79200000", "raiseVolumeEnabled", true, "raiseVolumeLevel", 80, "raiseVolumeTime", "25200000");
        home.rule("camera-1", "rule_captureClipOnMotion", "enabled", true, "homeEnabled", false, "awayEnabled", true);
        sites.add(home);
        Site cabin = new Site("site-2", "Cabin");
        cabin.add("light-2", "Cabin Light", "lighting", "switch", "on", false);
        cabin.add("lock-2", "Cabin Door", "door", "doorlock", "locked", false);
        cabin.add("thermo-3", "Cabin", "thermostat", "thermostat", "thermostatMode", "off", "thermostatFanMode", "auto",
                "setpointHeating", 55, "setpointCooling", 80, "level", 58);
        cabin.add("sensor-3", "Cabin Window", "sensor", "sensor,window", "isOpen", true, "isTripped", false);
        cabin.add("camera-2", "Deck", "camera", "camera", "audioStreamsAvailable", 0);
        cabin.events.add(new Site.Event("ev-4", now - 7_200_000L, "camera-2", "Deck", "Deck picture", "picture"));
        sites.add(cabin);
    }

    public Site site() {
        return sites.get(current);
    }

    /** Trips a sensor of the current site, as a test may: an armed system goes into alarm. */
    public synchronized void trip(String deviceId) {
        Site.Device device = site().devices.get(deviceId);
        device.state.put("isTripped", true);
        device.state.put("isOpen", true);
        site().events.add(new Site.Event("ev-" + (100 + nextId++), System.currentTimeMillis(), device.id, device.name, device.name + " tripped", null));
        version = Math.max(version + 1, System.currentTimeMillis());
        notifyAll();
    }

    /** Ends the holds, as a test may: the next updates poll reports each held operation's success. */
    public synchronized void endHolds() {
        held.replaceAll((id, polls) -> 0);
    }

    /** Takes a device of any site online or offline; the next updates poll reports its status. */
    public synchronized void setOnline(String deviceId, boolean online) {
        for (Site site : sites) {
            Site.Device device = site.devices.get(deviceId);
            if (device != null) {
                device.online = online;
            }
        }
        version = Math.max(version + 1, System.currentTimeMillis());
        notifyAll();
    }

    /** Checks login and password; a new session token is issued on success. */
    synchronized String login(String user, String pass) throws ApiException {
        if (user == null || pass == null || !login.equalsIgnoreCase(user) || !password.equals(pass)) {
            throw new ApiException(401, "2001", "Invalid username or password.");
        }
        token = UUID.randomUUID().toString();
        return token;
    }

    synchronized boolean authorized(String presented) {
        return token != null && token.equals(presented);
    }

    synchronized void logout() {
        token = null;
    }

    JsonObject toJson() {
        JsonObject user = new JsonObject();
        user.addProperty("login", login);
        user.addProperty("displayName", displayName);
        user.addProperty("locale", "en_US");
        user.addProperty("temperatureUnit", "F");
        user.addProperty("emailAddress", login);
        user.addProperty("securityQsSet", !securityAnswers.isEmpty());
        user.addProperty("userId", userId);
        JsonObject commands = new JsonObject();
        JsonObject name = new JsonObject();
        name.add("displayName", text(1, 40));
        commands.add("changeDisplayName", Site.command("changeDisplayName", "Display name", "Saving name", "user/changeDisplayName", name));
        JsonObject pass = new JsonObject();
        pass.add("currentPassword", text(1, 64));
        pass.add("newPassword", text(8, 64));
        commands.add("changePassword", Site.command("changePassword", "Password", "Saving password", "user/changePassword", pass));
        JsonObject qs = new JsonObject();
        qs.add("currentPassword", text(1, 64));
        JsonArray questions = new JsonArray();
        questions.add(Site.option("First pet?", "1"));
        questions.add(Site.option("First street?", "2"));
        questions.add(Site.option("First school?", "3"));
        for (int i = 1; i <= 3; i++) {
            qs.add("securityQ" + i, Site.param("select", "options", questions));
            qs.add("securityA" + i, text(3, 40));
        }
        commands.add("changeSecurityQs", Site.command("changeSecurityQs", "Security questions", "Saving questions", "user/changeSecurityQs", qs));
        user.add("commands", commands);
        return user;
    }

    /** The "pushNotificationSettings" object: register, and unregister one of the registered devices. */
    JsonObject pushJson() {
        JsonObject push = new JsonObject();
        push.addProperty("id", "push-" + userId);
        push.addProperty("name", "Push notifications");
        JsonObject register = new JsonObject();
        register.add("channelID", text(1, 100));
        register.add("deviceName", text(0, 100));
        register.add("deviceType", text(1, 20));
        JsonArray devices = new JsonArray();
        for (Map.Entry<String, String> device : pushChannels.entrySet()) {
            JsonObject option = Site.option(device.getValue(), device.getKey());
            option.addProperty("channelID", device.getValue());
            devices.add(option);
        }
        JsonObject unregister = new JsonObject();
        unregister.add("device", Site.param("select", "options", devices));
        JsonObject commands = new JsonObject();
        commands.add("registerPushNotification", Site.command("registerPushNotification", "Alerts on", "Registering", "pushNotification/register", register));
        commands.add("unRegisterPushNotification", Site.command("unRegisterPushNotification", "Alerts off", "Unregistering", "pushNotification/unregister", unregister));
        push.add("commands", commands);
        return push;
    }

    private static JsonObject text(int min, int max) {
        JsonObject param = Site.param("textInput", null, null);
        param.addProperty("minChars", min);
        param.addProperty("maxChars", max);
        return param;
    }

    /**
     * Runs the command at path (below the action URI) with the form params and returns the
     * acknowledgement. The change is applied at once; the operation stays pending for pendingPolls
     * updates polls, then a poll reports it successful.
     */
    synchronized JsonObject execute(String path, Map<String, String> params) throws ApiException {
        String[] parts = path.split("/");
        Site site = site();
        String statusTxt;
        if (parts.length == 3 && "device".equals(parts[0])) {
            Site.Device device = site.devices.get(parts[1]);
            if (device == null) {
                throw new ApiException(404, "3001", "Unknown device: " + parts[1]);
            }
            if ("getLiveVideoURL".equals(parts[2])) {
                requireTag(device, "camera", parts[2]);
                if (!device.online) {
                    throw new ApiException(503, "3004", "Device offline: " + device.id);
                }
                JsonObject camera = new JsonObject();
                camera.addProperty("channel", params.get("channel"));
                camera.addProperty("URL", cameraUrl);
                camera.addProperty("username", login);
                camera.addProperty("password", token);
                return camera;
            }
            if ("audioInitialize".equals(parts[2])) {
                requireTag(device, "doorbell", parts[2]);
                String streamId = "audio-" + nextId++;
                audioSessions.put(device.id, streamId);
                JsonObject session = new JsonObject();
                session.addProperty("audioStreamId", streamId);
                session.addProperty("upstreamURL", audioUrl + "?audioStreamId=" + streamId);
                session.addProperty("username", login);
                session.addProperty("password", token);
                session.addProperty("timeoutSeconds", 30);
                return session;
            }
            statusTxt = deviceCommand(site, device, parts[2], params);
        } else if (parts.length == 2 && "user".equals(parts[0]) && params.containsKey("currentPassword")
                && !password.equals(params.get("currentPassword"))) {
            // The portal acknowledges a wrong current password as a failed command with its text.
            JsonObject failed = new JsonObject();
            failed.addProperty("id", "op-" + nextId++);
            failed.addProperty("ts", System.currentTimeMillis());
            failed.addProperty("status", "failed");
            failed.addProperty("statusTxt", "The current password is not correct.");
            return failed;
        } else if (parts.length == 2) {
            statusTxt = groupCommand(site, parts[0] + "/" + parts[1], params);
        } else {
            throw new ApiException(404, "3002", "Unknown command: " + path);
        }
        String id = "op-" + nextId++;
        if (query != null) {
            // a history query's answer carries its id: the first page's operation id, later pages' queryId
            query.addProperty("id", params.getOrDefault("queryId", id));
            historyEvents.add(query);
            query = null;
        }
        long ts = System.currentTimeMillis();
        JsonObject operation = new JsonObject();
        operation.addProperty("id", id);
        operation.addProperty("ts", Long.toString(ts));
        operation.addProperty("status", "success");
        operation.addProperty("statusTxt", statusTxt);
        operations.add(operation);
        held.put(id, pendingPolls);
        version = Math.max(version + 1, System.currentTimeMillis());
        notifyAll();
        JsonObject ack = new JsonObject();
        ack.addProperty("id", id);
        ack.addProperty("ts", ts);
        ack.addProperty("status", "pending");
        ack.addProperty("statusTxt", statusTxt);
        return ack;
    }

    private String deviceCommand(Site site, Site.Device device, String command, Map<String, String> params) throws ApiException {
        Map<String, Object> s = device.state;
        switch (command) {
            case "lightBoolean":
                requireTag(device, "switch", command);
                s.put("on", !Boolean.TRUE.equals(s.get("on")));
                break;
            case "lightDimmer":
                requireTag(device, "dimmer", command);
                int level = intParam(params, "level", 0, 100);
                s.put("level", level);
                s.put("on", level > 0);
                break;
            case "lockBoolean":
                requireTag(device, "doorlock", command);
                s.put("locked", !Boolean.TRUE.equals(s.get("locked")));
                break;
            case "garageBoolean":
                requireTag(device, "barrier", command);
                s.put("isOpen", !Boolean.TRUE.equals(s.get("isOpen")));
                break;
            case "setChimeVolume":
                requireTag(device, "chime", command);
                s.put("volume", intParam(params, "volume", 0, 100));
                break;
            case "setpointHeating":
            case "setpointCooling":
                requireTag(device, "thermostat", command);
                s.put(command, intParam(params, command, 50, 90));
                break;
            case "thermostatMode":
                requireTag(device, "thermostat", command);
                s.put("thermostatMode", choice(params, "mode", "off", "heat", "cool", "auto"));
                break;
            case "thermostatFanMode":
                requireTag(device, "thermostat", command);
                s.put("thermostatFanMode", choice(params, "fanMode", "auto", "on"));
                break;
            case "captureSnapshot":
                requireTag(device, "camera", command);
                site.events.add(new Site.Event("ev-" + (100 + nextId), System.currentTimeMillis(), device.id, device.name, "Snapshot", "picture"));
                break;
            case "recordClip":
                requireTag(device, "camera", command);
                if (!site.id.equals(params.get("siteId"))) {
                    throw new ApiException(400, "3003", "Bad parameter: siteId");
                }
                site.events.add(new Site.Event("ev-" + (100 + nextId), System.currentTimeMillis(), device.id, device.name, "Recorded clip", "clip"));
                break;
            case "linkDevice":
            case "unlinkDevice":
                requireTag(device, "doorbell", command);
                String linked = params.get("deviceID");
                if (linked == null || !site.devices.containsKey(linked)) {
                    throw new ApiException(400, "3003", "Bad parameter: deviceID");
                }
                if ("linkDevice".equals(command)) {
                    device.links.add(linked);
                } else {
                    device.links.remove(linked);
                }
                break;
            case "audioKeepalive":
            case "audioRelease":
                requireTag(device, "doorbell", command);
                String streamId = params.get("audioStreamId");
                if (streamId == null || !streamId.equals(audioSessions.get(device.id))) {
                    throw new ApiException(400, "3003", "Bad parameter: audioStreamId");
                }
                if ("audioRelease".equals(command)) {
                    audioSessions.remove(device.id);
                }
                break;
            default:
                Map<String, Object> rule = command.startsWith("changeRule_") ? device.rules.get(command.substring("changeRule_".length())) : null;
                if (rule == null) {
                    throw new ApiException(404, "3002", "Unknown command: " + command);
                }
                // The rule takes each of its settings that the command carries, in the setting's own type.
                for (Map.Entry<String, Object> setting : rule.entrySet()) {
                    String value = params.get(setting.getKey());
                    if (value != null) {
                        setting.setValue(setting.getValue() instanceof Boolean ? (Object) Boolean.parseBoolean(value)
                                : setting.getValue() instanceof Integer ? (Object) intParam(params, setting.getKey(), 0, 100) : value);
                    }
                }
                return device.name + ": rule saved";
        }
        site.events.add(new Site.Event("ev-" + (100 + nextId), System.currentTimeMillis(), device.id, device.name,
                device.name + ": " + Site.statusText(device), null));
        return device.name + ": " + Site.statusText(device);
    }

    private String groupCommand(Site site, String command, Map<String, String> params) throws ApiException {
        switch (command) {
            case "security/panelAction": {
                String arm = choice(params, "armState", "off", "stay", "away");
                site.armState = "off".equals(arm) ? "disarmed" : arm;
                site.events.add(new Site.Event("ev-" + (100 + nextId), System.currentTimeMillis(), site.id + "-panel", "Security Panel",
                        site.armStatusText(), null));
                return site.armStatusText();
            }
            case "shift/setShiftMode":
                site.mode = choice(params, "pendingShiftMode", "home", "away", "night", "vacation");
                return "Mode: " + site.mode;
            case "site/setSite": {
                String id = params.get("site");
                for (int i = 0; i < sites.size(); i++) {
                    if (sites.get(i).id.equals(id)) {
                        current = i;
                        return "Site: " + sites.get(i).name;
                    }
                }
                throw new ApiException(400, "3003", "Bad parameter: site");
            }
            case "history/getEvents":
            case "history/getEventsForDevice": {
                long end = params.containsKey("endTs") ? longParam(params, "endTs") : System.currentTimeMillis();
                long start = params.containsKey("startTs") ? longParam(params, "startTs") : 0L;
                if (command.endsWith("ForDevice") && !site.devices.containsKey(params.get("deviceId"))) {
                    throw new ApiException(400, "3003", "Bad parameter: deviceId");
                }
                if (params.containsKey("maxEvents")) {
                    intParam(params, "maxEvents", 0, Integer.MAX_VALUE);
                }
                query = site.eventsJson(null, start, end, params);
                return "History loaded";
            }
            case "history/mediaEventDelete": {
                long ts = longParam(params, "eventTs");
                for (Site.Event event : site.events) {
                    if (event.ts == ts && event.deviceId.equals(params.get("deviceId")) && event.media != null) {
                        site.events.remove(event);
                        return "Media deleted";
                    }
                }
                throw new ApiException(400, "3003", "Bad parameter: eventTs");
            }
            case "history/deleteMedia": {
                String id = params.get("eventId");
                for (Site.Event event : site.events) {
                    if (event.id.equals(id) && event.media != null) {
                        site.events.remove(event);
                        return "Media deleted";
                    }
                }
                throw new ApiException(400, "3003", "Bad parameter: eventId");
            }
            case "panel/rule_alertOnArm":
            case "panel/rule_alertOnDisarm": {
                String enabled = params.get("enabled");
                if (!"true".equals(enabled) && !"false".equals(enabled)) {
                    throw new ApiException(400, "3003", "Bad parameter: enabled");
                }
                site.panelRules.put(command.substring("panel/".length()), Boolean.parseBoolean(enabled));
                return "Rule saved";
            }
            case "pushNotification/register": {
                String channel = params.get("channelID");
                if (channel == null || channel.isEmpty() || !"android".equals(params.get("deviceType"))) {
                    throw new ApiException(400, "3003", "Bad parameter: channelID");
                }
                pushChannels.values().remove(channel);
                pushChannels.put("push-device-" + nextId, channel);
                return "Push notifications on";
            }
            case "pushNotification/unregister":
                if (pushChannels.remove(params.get("device")) == null) {
                    throw new ApiException(400, "3003", "Bad parameter: device");
                }
                return "Push notifications off";
            case "user/changeDisplayName": {
                String name = params.get("displayName");
                if (name == null || name.trim().isEmpty() || name.length() > 40) {
                    throw new ApiException(400, "3003", "Bad parameter: displayName");
                }
                displayName = name;
                return "Display name changed";
            }
            case "user/changePassword": {
                checkPassword(params);
                String next = params.get("newPassword");
                if (next == null || next.length() < 8) {
                    throw new ApiException(400, "3003", "Bad parameter: newPassword");
                }
                password = next;
                return "Password changed";
            }
            case "user/changeSecurityQs": {
                checkPassword(params);
                Map<String, String> answers = new LinkedHashMap<>();
                for (int i = 1; i <= 3; i++) {
                    String question = params.get("securityQ" + i);
                    String answer = params.get("securityA" + i);
                    if (question == null || answer == null || answer.trim().length() < 3 || answers.put(question, answer) != null) {
                        throw new ApiException(400, "3003", "Bad parameter: securityA" + i);
                    }
                }
                securityAnswers.clear();
                securityAnswers.putAll(answers);
                return "Security questions changed";
            }
            default:
                throw new ApiException(404, "3002", "Unknown command: " + command);
        }
    }

    private void checkPassword(Map<String, String> params) throws ApiException {
        if (!password.equals(params.get("currentPassword"))) {
            throw new ApiException(403, "2002", "The current password is not correct.");
        }
    }

    private static void requireTag(Site.Device device, String tag, String command) throws ApiException {
        if (!device.tags.contains(tag)) {
            throw new ApiException(404, "3002", "Unknown command: " + command);
        }
    }

    private static int intParam(Map<String, String> params, String name, int min, int max) throws ApiException {
        try {
            int value = Integer.parseInt(params.get(name));
            if (value >= min && value <= max) {
                return value;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new ApiException(400, "3003", "Bad parameter: " + name);
    }

    private static long longParam(Map<String, String> params, String name) throws ApiException {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            throw new ApiException(400, "3003", "Bad parameter: " + name);
        }
    }

    private static String choice(Map<String, String> params, String name, String... allowed) throws ApiException {
        String value = params.get(name);
        for (String a : allowed) {
            if (a.equals(value)) {
                return value;
            }
        }
        throw new ApiException(400, "3003", "Bad parameter: " + name);
    }

    /**
     * The updates envelope. A poll with since older than the current version gets the whole
     * site; otherwise it waits up to linger ms for a change and gets an empty list if none comes.
     */
    synchronized JsonObject updates(long since, long linger, String actionUri) throws InterruptedException {
        long started = System.currentTimeMillis();
        long until = started + linger;
        while (since >= version && System.currentTimeMillis() < until) {
            wait(Math.max(1, until - System.currentTimeMillis()));
        }
        JsonObject envelope = new JsonObject();
        JsonArray list = new JsonArray();
        if (since < version) {
            if (operations.size() > 0) {
                list.add(operationsEntry(started));
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("ts", version);
            entry.addProperty("type", "replaceobject");
            JsonObject data = new JsonObject();
            data.add("client", site().toJson(actionUri, this));
            entry.add("data", data);
            list.add(entry);
            // each history answer in an entry of its own
            for (JsonObject history : historyEvents) {
                JsonObject answer = entry.deepCopy();
                answer.getAsJsonObject("data").add("historyEvents", history);
                list.add(answer);
            }
            historyEvents.clear();
        }
        envelope.addProperty("count", list.size());
        envelope.addProperty("ts", version);
        envelope.add("update", list);
        if (operations.size() > 0) {
            // a held operation is reported again by the next poll, which need not wait
            version++;
        }
        return envelope;
    }

    /**
     * A "merge" entry with each operation's status: pending while held, then success, and dropped.
     * A held operation made while this poll waited is left to the next poll, which comes after its
     * acknowledgement.
     */
    private JsonObject operationsEntry(long started) {
        JsonArray reported = new JsonArray();
        for (int i = 0; i < operations.size(); i++) {
            JsonObject operation = operations.get(i).getAsJsonObject().deepCopy();
            String id = operation.get("id").getAsString();
            int polls = held.getOrDefault(id, 0);
            if (polls > 0 && Long.parseLong(operation.get("ts").getAsString()) >= started) {
                continue;
            }
            if (polls > 0) {
                held.put(id, polls - 1);
                operation.addProperty("status", "pending");
                operation.addProperty("statusTxt", "Still pending: " + operation.get("statusTxt").getAsString());
            } else {
                held.remove(id);
                operations.remove(i--);
            }
            reported.add(operation);
        }
        JsonObject ops = new JsonObject();
        ops.add("operation", reported);
        JsonObject data = new JsonObject();
        data.add("operations", ops);
        JsonObject entry = new JsonObject();
        entry.addProperty("ts", version);
        entry.addProperty("type", "merge");
        entry.add("data", data);
        return entry;
    }
}
