// Stand-in for the outside servers (config service, PCS/auth, portal web API, Nest): one site of
// the stand-in's account, held in memory, and the JSON the portal's updates poll carries for it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A site: its panel, devices, modes, quick rules and history. Every device is a map of state
 * values; a command changes them and the next updates poll shows the change.
 */
public final class Site {

    /** A device of the site: id, name, the group it is listed in, its tags and state. */
    public static final class Device {
        final String id;
        final String name;
        final String group;
        final String tags;
        public final Map<String, Object> state = new LinkedHashMap<>();
        /** Whether the device reaches the site; an offline device reports the offline status. */
        boolean online = true;
        /** The device's quick rules by name ("rule_..."), each a map of its settings; "changeRule_<name>" changes them. */
        public final Map<String, Map<String, Object>> rules = new LinkedHashMap<>();
        /** A doorbell's linked devices, by id: its tags carry "link.<id>" for each. */
        public final java.util.Set<String> links = new java.util.LinkedHashSet<>();

        Device(String id, String name, String group, String tags) {
            this.id = id;
            this.name = name;
            this.group = group;
            this.tags = tags;
        }
    }

    /** A history event; picture and clip events carry media URLs. */
    static final class Event {
        final String id;
        final long ts;
        final String deviceId;
        final String deviceName;
        final String text;
        final String media;
        /** The device's state the event tells of, such as "Open"; null: the device's state now. */
        final String value;

        Event(String id, long ts, String deviceId, String deviceName, String text, String media) {
            this(id, ts, deviceId, deviceName, text, media, null);
        }

        Event(String id, long ts, String deviceId, String deviceName, String text, String media, String value) {
            this.value = value;
            this.id = id;
            this.ts = ts;
            this.deviceId = deviceId;
            this.deviceName = deviceName;
            this.text = text;
            this.media = media;
        }
    }

    final String id;
    final String name;
    public String armState = "disarmed";
    public String mode = "home";
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, Boolean> panelRules = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    /** The weather at the site: condition (an icon name the app knows), temperatures in F, wind, humidity. */
    public String weatherCondition = "partlycloudy";
    public int temperature = 64;
    int lowTemperature = 55;
    int highTemperature = 70;
    int windSpeed = 8;
    int humidity = 40;

    Site(String id, String name) {
        this.id = id;
        this.name = name;
        panelRules.put("rule_alertOnArm", true);
        panelRules.put("rule_alertOnDisarm", false);
    }

    /** The titles of quick rules and the captions of their on/off settings; the tones a chime plays, by id. */
    static final Map<String, String> CAPTIONS = Map.ofEntries(Map.entry("rule_sensorTripAlert", "Alert when opened"),
            Map.entry("rule_playChimeToneOnSensorTripped", "Chime when opened"), Map.entry("rule_switchSchedule", "Light schedule"),
            Map.entry("rule_disarmOnUnlockFromKeypad", "Disarm on keypad unlock"), Map.entry("rule_playChimeToneOnDoorUnlock", "Chime on unlock"),
            Map.entry("rule_chimeSchedule", "Chime volume schedule"), Map.entry("rule_captureClipOnMotion", "Clip on motion"),
            Map.entry("homeEnabled", "While home"), Map.entry("awayEnabled", "While away"), Map.entry("armedStayEnabled", "When armed stay"),
            Map.entry("armedAwayEnabled", "When armed away"), Map.entry("startEnabled", "Turn on"), Map.entry("endEnabled", "Turn off"),
            Map.entry("lowerVolumeEnabled", "Lower volume"), Map.entry("raiseVolumeEnabled", "Raise volume"));
    static final Map<String, String> TONES = new java.util.TreeMap<>(Map.of("1", "Ding Dong", "2", "Westminster", "3", "Beep"));

    /** Gives the device a quick rule with these settings (name, value pairs). */
    void rule(String deviceId, String rule, Object... settings) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (int i = 0; i < settings.length; i += 2) {
            values.put((String) settings[i], settings[i + 1]);
        }
        devices.get(deviceId).rules.put(rule, values);
    }

    Device add(String id, String name, String group, String tags, Object... state) {
        Device device = new Device(id, name, group, tags);
        for (int i = 0; i < state.length; i += 2) {
            device.state.put((String) state[i], state[i + 1]);
        }
        devices.put(id, device);
        return device;
    }

    /** The site as the "client" object of one updates entry; command actions are relative to actionUri. */
    JsonObject toJson(String actionUri, Account account) {
        JsonObject client = new JsonObject();
        client.add("site", siteJson(account));
        client.add("summary", summaryJson());
        client.add("security", securityJson());
        client.add("shift", shiftJson());
        client.add("thermostat", groupJson("thermostat", "Thermostats"));
        client.add("sensor", groupJson("sensor", "Sensors"));
        client.add("door", groupJson("door", "Doors"));
        client.add("lighting", groupJson("lighting", "Lights"));
        client.add("camera", groupJson("camera", "Cameras"));
        client.add("history", historyJson());
        client.add("panel", panelJson());
        client.add("user", account.toJson());
        client.add("pushNotificationSettings", account.pushJson());
        client.addProperty("actionURI", actionUri);
        client.addProperty("complete", true);
        return client;
    }

    private JsonObject siteJson(Account account) {
        JsonObject site = new JsonObject();
        site.addProperty("id", id);
        site.addProperty("name", name);
        site.addProperty("userName", account.login);
        site.addProperty("serverVersion", "24.0.0");
        site.addProperty("gatewayVersion", "3.1.0");
        site.addProperty("locale", "en_US");
        site.addProperty("isOwner", true);
        site.addProperty("timeZoneOffsetMillis", 0L);
        site.addProperty("timeZoneIdentifier", "UTC");
        JsonObject state = new JsonObject();
        state.addProperty("setSite", id);
        state.addProperty("postalCode", "10001");
        state.addProperty("panelTypeTxt", "Security Panel");
        site.add("state", state);
        JsonObject commands = new JsonObject();
        JsonArray options = new JsonArray();
        for (Site other : account.sites) {
            options.add(option(other.name, other.id));
        }
        JsonObject params = new JsonObject();
        params.add("site", param("select", "options", options));
        commands.add("setSite", command("setSite", "Switch site", "Switching site", "site/setSite", params));
        site.add("commands", commands);
        return site;
    }

    private JsonObject summaryJson() {
        JsonObject summary = new JsonObject();
        summary.addProperty("id", id + "-summary");
        summary.addProperty("name", name);
        JsonObject state = new JsonObject();
        int open = 0;
        int trouble = 0;
        for (Device device : devices.values()) {
            if ("sensor".equals(device.group) && Boolean.TRUE.equals(device.state.get("isOpen"))) {
                open++;
            }
            if (Boolean.TRUE.equals(device.state.get("lowBattery"))) {
                trouble++;
            }
        }
        // The app reads the arm type as disarmed, armed or alarm.
        state.addProperty("armType", alarm() ? "alarm" : "disarmed".equals(armState) ? "disarmed" : "armed");
        state.addProperty("systemIcon", "disarmed".equals(armState) ? "devStatOK" : "devStatArmed");
        state.addProperty("numTrouble", trouble);
        state.addProperty("numOpen", open);
        state.addProperty("numMotion", 0);
        state.addProperty("statusTxt", armStatusText());
        state.addProperty("sensorStatusTxt", open == 0 ? "All quiet" : open + " open");
        summary.add("state", state);
        return summary;
    }

    /** An armed system is in alarm while one of its sensors is tripped. */
    boolean alarm() {
        if ("disarmed".equals(armState)) {
            return false;
        }
        for (Device device : devices.values()) {
            if ("sensor".equals(device.group) && Boolean.TRUE.equals(device.state.get("isTripped"))) {
                return true;
            }
        }
        return false;
    }

    String armStatusText() {
        if (alarm()) {
            return "Alarm";
        }
        switch (armState) {
            case "stay": return "Armed Stay";
            case "away": return "Armed Away";
            default: return "Disarmed";
        }
    }

    private JsonObject securityJson() {
        JsonObject security = new JsonObject();
        security.addProperty("id", id + "-security");
        security.addProperty("name", "Security");
        JsonObject state = new JsonObject();
        state.addProperty("label", armStatusText());
        state.addProperty("disabled", false);
        state.addProperty("busy", false);
        security.add("state", state);
        // One item for each state the panel can go to, its command's action naming that state; in
        // alarm only Disarm.
        JsonArray items = new JsonArray();
        String[][] states = {{"off", "Disarm", "disarm", "Disarming"}, {"stay", "Arm Stay", "armStay", "Arming Stay"},
                {"away", "Arm Away", "armAway", "Arming Away"}};
        for (String[] next : states) {
            boolean current = next[0].equals(armState) || "off".equals(next[0]) && "disarmed".equals(armState);
            if (alarm() ? !"off".equals(next[0]) : current) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("label", next[1]);
            item.addProperty("tags", next[2]);
            JsonObject commands = new JsonObject();
            commands.add("panelAction", command("panelAction", next[1], next[3], "security/panelAction?armState=" + next[0], null));
            item.add("commands", commands);
            items.add(item);
        }
        security.add("items", items);
        return security;
    }

    private JsonObject shiftJson() {
        JsonObject shift = new JsonObject();
        shift.addProperty("id", id + "-shift");
        shift.addProperty("name", "Modes");
        JsonObject state = new JsonObject();
        state.addProperty("label", mode);
        state.addProperty("disabled", false);
        state.addProperty("busy", false);
        state.addProperty("pendingShiftMode", mode);
        shift.add("state", state);
        JsonArray modes = new JsonArray();
        for (String m : new String[] {"home", "away", "night", "vacation"}) {
            modes.add(option(m, m));
        }
        JsonObject params = new JsonObject();
        params.add("pendingShiftMode", param("select", "options", modes));
        JsonObject commands = new JsonObject();
        commands.add("setShiftMode", command("setShiftMode", "Change mode", "Changing mode", "shift/setShiftMode", params));
        shift.add("commands", commands);
        return shift;
    }

    private JsonObject groupJson(String group, String label) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id + "-" + group);
        json.addProperty("name", label);
        json.addProperty("numTrouble", 0);
        JsonArray items = new JsonArray();
        for (Device device : devices.values()) {
            if (group.equals(device.group)) {
                items.add(deviceJson(device));
            }
        }
        json.add("items", items);
        return json;
    }

    private JsonObject deviceJson(Device device) {
        JsonObject json = new JsonObject();
        json.addProperty("id", device.id);
        json.addProperty("name", device.name);
        StringBuilder tags = new StringBuilder(device.tags);
        for (String link : device.links) {
            tags.append(",link.").append(link);
        }
        json.addProperty("tags", tags.toString());
        json.addProperty("busy", false);
        json.addProperty("statusTxt", statusText(device));
        JsonObject state = new JsonObject();
        for (Map.Entry<String, Object> entry : device.state.entrySet()) {
            state.add(entry.getKey(), primitive(entry.getValue()));
        }
        state.addProperty("statusTxt", statusText(device));
        state.addProperty("icon", alarm() && Boolean.TRUE.equals(device.state.get("isTripped")) ? "devStatAlarm" : statusIcon(device));
        state.addProperty("quickRules", !device.rules.isEmpty());
        for (Map.Entry<String, Map<String, Object>> rule : device.rules.entrySet()) {
            JsonObject r = new JsonObject();
            rule.getValue().forEach((key, value) -> r.add(key, primitive(value)));
            state.add(rule.getKey(), r);
        }
        // The app reads a lock's, a light's and a door's state from isOpen, a dimmer's from level.
        if (device.tags.contains("doorlock")) {
            state.addProperty("isOpen", !Boolean.TRUE.equals(device.state.get("locked")));
        } else if (device.tags.contains("switch")) {
            boolean on = Boolean.TRUE.equals(device.state.get("on"));
            state.addProperty("isOpen", on);
            if (device.tags.contains("dimmer")) {
                // The app reads a dimmer's level as 0..1 and sends it as 0..100.
                state.addProperty("level", on ? (Integer) device.state.get("level") / 100.0 : 0);
            }
        } else if (device.tags.contains("chime")) {
            // A chime's volume (0..100) is read from level.
            state.add("level", primitive(device.state.get("volume")));
        }
        json.add("state", state);
        if (state.has("isOpen")) {
            json.addProperty("isOpen", state.get("isOpen").getAsBoolean());
        }
        JsonObject commands = new JsonObject();
        String base = "device/" + device.id + "/";
        for (Map.Entry<String, Map<String, Object>> rule : device.rules.entrySet()) {
            JsonObject params = new JsonObject();
            for (Map.Entry<String, Object> setting : rule.getValue().entrySet()) {
                Object value = setting.getValue();
                JsonObject param = param(value instanceof Boolean ? "boolean" : value instanceof Integer ? "int" : "textInput", null, null);
                if (value instanceof Boolean) {
                    param.addProperty("caption", CAPTIONS.getOrDefault(setting.getKey(), setting.getKey()));
                } else if ("toneId".equals(setting.getKey())) {
                    // a chime's tones to pick from, by id
                    JsonArray tones = new JsonArray();
                    TONES.forEach((id, tone) -> tones.add(option(tone, id)));
                    param = param("select", "options", tones);
                }
                params.add(setting.getKey(), param);
            }
            String name = "changeRule_" + rule.getKey();
            commands.add(name, command(name, CAPTIONS.getOrDefault(rule.getKey(), rule.getKey()), "Saving rule", base + name, params));
        }
        if (device.tags.contains("switch") || device.tags.contains("dimmer")) {
            commands.add("lightBoolean", command("lightBoolean", "On / Off", "Switching", base + "lightBoolean", null));
        }
        if (device.tags.contains("dimmer")) {
            JsonObject params = new JsonObject();
            params.add("level", range(0, 100, 1));
            commands.add("lightDimmer", command("lightDimmer", "Dim", "Dimming", base + "lightDimmer", params));
        }
        if (device.tags.contains("doorlock")) {
            commands.add("lockBoolean", command("lockBoolean", "Lock / Unlock", "Updating lock", base + "lockBoolean", null));
        }
        if (device.tags.contains("barrier")) {
            commands.add("garageBoolean", command("garageBoolean", "Open / Close", "Moving door", base + "garageBoolean", null));
        }
        if (device.tags.contains("chime")) {
            JsonObject params = new JsonObject();
            params.add("volume", range(0, 100, 10));
            commands.add("setChimeVolume", command("setChimeVolume", "Volume", "Setting volume", base + "setChimeVolume", params));
        }
        if (device.tags.contains("thermostat")) {
            JsonObject heat = new JsonObject();
            heat.add("setpointHeating", range(50, 90, 1));
            commands.add("setpointHeating", command("setpointHeating", "Heat to", "Setting heat", base + "setpointHeating", heat));
            JsonObject cool = new JsonObject();
            cool.add("setpointCooling", range(50, 90, 1));
            commands.add("setpointCooling", command("setpointCooling", "Cool to", "Setting cool", base + "setpointCooling", cool));
            JsonArray modes = new JsonArray();
            for (String m : new String[] {"off", "heat", "cool", "auto"}) {
                modes.add(option(m, m));
            }
            JsonObject mode = new JsonObject();
            mode.add("mode", param("select", "options", modes));
            commands.add("thermostatMode", command("thermostatMode", "Mode", "Setting mode", base + "thermostatMode", mode));
            JsonArray fans = new JsonArray();
            fans.add(option("auto", "auto"));
            fans.add(option("on", "on"));
            JsonObject fan = new JsonObject();
            fan.add("fanMode", param("select", "options", fans));
            commands.add("thermostatFanMode", command("thermostatFanMode", "Fan", "Setting fan", base + "thermostatFanMode", fan));
        }
        if (device.tags.contains("camera")) {
            commands.add("captureSnapshot", command("captureSnapshot", "Snapshot", "Capturing", base + "captureSnapshot", null));
            commands.add("recordClip", command("recordClip", "Record", "Recording", base + "recordClip", null));
            JsonArray channels = new JsonArray();
            JsonObject channel = new JsonObject();
            channel.addProperty("value", 1);
            channel.addProperty("codec", "H.264");
            channel.addProperty("maxWidth", 1280);
            channel.addProperty("maxHeight", 720);
            channel.addProperty("maxBitrateKb", 2000);
            channel.addProperty("audio", "none");
            channels.add(channel);
            JsonObject params = new JsonObject();
            params.add("channel", param("select", "options", channels));
            commands.add("getLiveVideoURL", command("getLiveVideoURL", "Live video", "Connecting", base + "getLiveVideoURL", params));
            JsonArray liveVideo = new JsonArray();
            JsonObject url = new JsonObject();
            url.addProperty("channel", 1);
            liveVideo.add(url);
            json.add("liveVideoURLs", liveVideo);
        }
        if (device.tags.contains("doorbell")) {
            JsonArray codecs = new JsonArray();
            codecs.add(option("G.711 u-law", "G.711 u-law"));
            JsonObject params = new JsonObject();
            params.add("upstreamAudioCodec", param("select", "options", codecs));
            commands.add("audioInitialize", command("audioInitialize", "Talk", "Starting audio", base + "audioInitialize", params));
            commands.add("audioKeepalive", command("audioKeepalive", "Keep talking", "", base + "audioKeepalive", null));
            commands.add("audioRelease", command("audioRelease", "Stop talking", "", base + "audioRelease", null));
            JsonObject link = new JsonObject();
            link.add("deviceID", param("textInput", null, null));
            commands.add("linkDevice", command("linkDevice", "Link", "Linking", base + "linkDevice", link));
            commands.add("unlinkDevice", command("unlinkDevice", "Unlink", "Unlinking", base + "unlinkDevice", link));
        }
        json.add("commands", commands);
        return json;
    }

    static String statusText(Device device) {
        Map<String, Object> s = device.state;
        if (!device.online) return "Offline";
        if (Boolean.TRUE.equals(s.get("lowBattery"))) return "Low battery";
        if (device.tags.contains("doorlock")) return Boolean.TRUE.equals(s.get("locked")) ? "Locked" : "Unlocked";
        if (device.tags.contains("barrier")) return Boolean.TRUE.equals(s.get("isOpen")) ? "Open" : "Closed";
        if (device.tags.contains("dimmer")) return Boolean.TRUE.equals(s.get("on")) ? "On " + s.get("level") + "%" : "Off";
        if (device.tags.contains("switch")) return Boolean.TRUE.equals(s.get("on")) ? "On" : "Off";
        if (device.tags.contains("chime")) return "Volume " + s.get("volume");
        if (device.tags.contains("thermostat")) return s.get("thermostatMode") + " " + s.get("setpointHeating") + "-" + s.get("setpointCooling");
        if (device.tags.contains("sensor")) return Boolean.TRUE.equals(s.get("isOpen")) ? "Open" : "Closed";
        return "Online";
    }

    /** The status icon name the app reads a device's state from. */
    static String statusIcon(Device device) {
        Map<String, Object> s = device.state;
        if (!device.online) return "devStatOffline";
        if (Boolean.TRUE.equals(s.get("lowBattery"))) return "devStatLowBatt";
        if (device.tags.contains("doorlock")) return Boolean.TRUE.equals(s.get("locked")) ? "devStatOKlock" : "devStatUnlocked";
        if (device.tags.contains("barrier")) return Boolean.TRUE.equals(s.get("isOpen")) ? "devStatGarageOpen" : "devStatOKgarage";
        if (device.tags.contains("switch")) return Boolean.TRUE.equals(s.get("on")) ? "devStatLightOn" : "devStatOKlight";
        if (device.tags.contains("chime")) return Integer.valueOf(0).equals(s.get("volume")) ? "devStatChimeOff" : "devStatOKchime";
        if (device.tags.contains("thermostat")) return "devStatOKthermo";
        if (device.tags.contains("doorbell")) return "devStatOKdbcam";
        if (device.tags.contains("camera")) return "devStatOKcamera";
        if (device.tags.contains("motion")) return Boolean.TRUE.equals(s.get("isTripped")) ? "devStatMotion" : "devStatOK";
        return Boolean.TRUE.equals(s.get("isOpen")) ? "devStatOpen" : "devStatOK";
    }

    private JsonObject historyJson() {
        JsonObject history = new JsonObject();
        history.addProperty("id", id + "-history");
        history.addProperty("retentionUiHistoryDays", 30);
        history.addProperty("retentionMediaDays", 30);
        JsonObject commands = new JsonObject();
        JsonObject params = new JsonObject();
        params.add("startTs", param("timeMillis", null, null));
        params.add("endTs", param("timeMillis", null, null));
        commands.add("getEvents", command("getEvents", "History", "Loading", "history/getEvents", params));
        commands.add("getEventsForDevice", command("getEventsForDevice", "Device history", "Loading", "history/getEventsForDevice", params));
        JsonObject delete = new JsonObject();
        delete.add("eventId", param("textInput", null, null));
        commands.add("deleteMedia", command("deleteMedia", "Delete", "Deleting", "history/deleteMedia", delete));
        JsonObject mediaDelete = new JsonObject();
        mediaDelete.add("deviceId", param("textInput", null, null));
        mediaDelete.add("eventTs", param("timeMillis", null, null));
        commands.add("mediaEventDelete", command("mediaEventDelete", "Delete", "Deleting", "history/mediaEventDelete", mediaDelete));
        history.add("commands", commands);
        return history;
    }

    private JsonObject panelJson() {
        JsonObject panel = new JsonObject();
        panel.addProperty("id", id + "-panel");
        panel.addProperty("deviceId", id + "-panel");
        panel.addProperty("name", "Panel");
        panel.addProperty("panelName", "Security Panel");
        panel.addProperty("gatewayVer", "3.1.0");
        panel.addProperty("panelFirmwareVer", "1.0");
        JsonObject state = new JsonObject();
        state.addProperty("chime", true);
        state.addProperty("quickExit", false);
        state.addProperty("quickRules", true);
        for (Map.Entry<String, Boolean> rule : panelRules.entrySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("enabled", rule.getValue());
            state.add(rule.getKey(), r);
        }
        panel.add("state", state);
        JsonObject commands = new JsonObject();
        for (String rule : new String[] {"rule_alertOnDisarm", "rule_alertOnArm"}) {
            JsonObject enabled = param("boolean", null, null);
            enabled.addProperty("caption", "rule_alertOnDisarm".equals(rule) ? "Alert on disarm" : "Alert on arm");
            JsonObject params = new JsonObject();
            params.add("enabled", enabled);
            commands.add(rule, command(rule, enabled.get("caption").getAsString(), "Saving rule", "panel/" + rule, params));
        }
        panel.add("commands", commands);
        return panel;
    }

    /** Whether the event is notable: the panel's (arming) and the sensors' events. */
    private boolean notable(Event event) {
        Device device = devices.get(event.deviceId);
        return device == null ? event.media == null : "sensor".equals(device.group);
    }

    /** The site's weather as PCS serves it: current conditions, the next hours and the next days. */
    JsonObject weatherJson() {
        JsonObject weather = new JsonObject();
        weather.addProperty("id", id + "-weather");
        weather.addProperty("name", "Weather");
        weather.addProperty("location", name);
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("description", weatherCondition);
        item.addProperty("icon", weatherCondition);
        items.add(item);
        weather.add("weather", items);
        JsonObject current = new JsonObject();
        current.addProperty("temp", temperature);
        current.addProperty("temp_min", lowTemperature);
        current.addProperty("temp_max", highTemperature);
        current.addProperty("icon", weatherCondition);
        current.addProperty("wind_speed", windSpeed);
        current.addProperty("humidity", humidity + "%");
        current.addProperty("condition", weatherCondition);
        current.addProperty("precipitation", "10%");
        weather.add("current_conditions", current);
        java.time.LocalDateTime now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC);
        JsonArray hourly = new JsonArray();
        for (int h = 1; h <= 3; h++) {
            JsonObject hour = new JsonObject();
            hour.addProperty("hour", now.plusHours(h).getHour());
            hour.addProperty("day_of_the_year", now.plusHours(h).getDayOfYear());
            hour.addProperty("condition", weatherCondition);
            hour.addProperty("icon", weatherCondition);
            hour.addProperty("temp", temperature + h);
            hourly.add(hour);
        }
        weather.add("hourly_forecast", hourly);
        JsonArray daily = new JsonArray();
        for (int d = 1; d <= 3; d++) {
            JsonObject day = new JsonObject();
            day.addProperty("day", now.plusDays(d).getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US));
            day.addProperty("temp_min", lowTemperature - d);
            day.addProperty("temp_max", highTemperature + d);
            day.addProperty("conditions", weatherCondition);
            day.addProperty("icon", weatherCondition);
            daily.add(day);
        }
        weather.add("forecast", daily);
        return weather;
    }

    /**
     * The events between startTs and endTs, newest first, at most maxEvents, as the "historyEvents"
     * object with the query's id; a device's only with deviceId, those with one of the comma-separated
     * tags only with tags, and those of one request type only with a reqType other than "all".
     */
    JsonObject eventsJson(String queryId, long start, long end, Map<String, String> params) {
        JsonObject history = new JsonObject();
        history.addProperty("id", queryId);
        history.addProperty("startTs", Long.toString(start));
        history.addProperty("endTs", Long.toString(end));
        int max = params.containsKey("maxEvents") ? Integer.parseInt(params.get("maxEvents")) : Integer.MAX_VALUE;
        String reqType = params.getOrDefault("reqType", "all");
        JsonArray list = new JsonArray();
        for (int i = events.size() - 1; i >= 0 && list.size() < max; i--) {
            Event event = events.get(i);
            String tags = eventTags(event);
            if (event.ts < start || event.ts > end
                    || params.containsKey("deviceId") && !params.get("deviceId").equals(event.deviceId)
                    || params.containsKey("tags") && !anyOf(params.get("tags"), notable(event) ? tags + ",ne" : tags)
                    || !ofType(reqType, event)) {
                continue;
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", event.id);
            json.addProperty("ts", Long.toString(event.ts));
            json.addProperty("tags", tags);
            json.addProperty("historyTxt", event.text);
            json.addProperty("shortDateTxt", dateText("MMM d", event.ts));
            json.addProperty("longDateTxt", dateText("EEEE, MMMM d", event.ts));
            json.addProperty("timeTxt", dateText("h:mm a", event.ts));
            json.addProperty("deviceName", event.deviceName);
            json.addProperty("deviceId", event.deviceId);
            Device device = devices.get(event.deviceId);
            if (event.value != null || device != null) {
                json.addProperty("value", event.value != null ? event.value : statusText(device));
            }
            json.addProperty("isActive", true);
            json.addProperty("isFailed", false);
            if (event.media != null) {
                // The app tells a clip from a picture by "variable".
                json.addProperty("variable", "clip".equals(event.media) ? "video-clip" : "snapshot");
                json.addProperty("mediaUrl", "/ng/media/" + event.id + ("clip".equals(event.media) ? ".mp4" : ".jpg"));
                json.addProperty("thumbUrl", "/ng/media/" + event.id + "-thumb.jpg");
                json.addProperty("largeThumbUrl", "/ng/media/" + event.id + "-large.jpg");
            }
            list.add(json);
        }
        history.add("events", list);
        return history;
    }

    /**
     * An event's tags as the portal gives them: "ip,camera..." for cameras, the sensor's tags, "zw,"
     * with the group and tags for the other devices, "panel" for the panel; "clip" or "pic" for media.
     */
    private String eventTags(Event event) {
        Device device = devices.get(event.deviceId);
        String tags = device == null ? (event.deviceId.endsWith("-panel") ? "panel" : "event")
                : "camera".equals(device.group) ? "ip," + device.tags
                : "sensor".equals(device.group) ? device.tags : "zw," + device.group + "," + device.tags;
        return event.media == null ? tags : tags + ("clip".equals(event.media) ? ",clip" : ",pic");
    }

    /**
     * Whether the event is of the request type: "all"; "rendaRel", the notable ones; "alerts", media and
     * sensor events; "system", the others (commands' doing).
     */
    private boolean ofType(String reqType, Event event) {
        if ("rendaRel".equals(reqType)) {
            return notable(event);
        }
        if ("all".equals(reqType)) {
            return true;
        }
        Device device = devices.get(event.deviceId);
        boolean alert = event.media != null || device != null && "sensor".equals(device.group);
        return reqType.equals(alert ? "alerts" : "system");
    }

    /** The site's local date or time of a timestamp, as the portal words it (the site's zone is UTC). */
    private static String dateText(String pattern, long ts) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(ts));
    }

    private static boolean anyOf(String wanted, String tags) {
        List<String> have = java.util.Arrays.asList(tags.split(","));
        for (String tag : wanted.split(",")) {
            if (have.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject command(String name, String label, String busy, String action, JsonObject params) {
        JsonObject command = new JsonObject();
        command.addProperty("method", "post");
        command.addProperty("action", action);
        command.addProperty("label", label);
        command.addProperty("busyStatusTxt", busy);
        if (params != null) {
            command.add("params", params);
        }
        return command;
    }

    static JsonObject param(String type, String key, JsonElement value) {
        JsonObject param = new JsonObject();
        param.addProperty("type", type);
        if (key != null) {
            param.add(key, value);
        }
        return param;
    }

    static JsonObject range(int min, int max, int step) {
        JsonObject param = param("range", null, null);
        param.addProperty("min", min);
        param.addProperty("max", max);
        param.addProperty("step", step);
        return param;
    }

    static JsonObject option(String label, String value) {
        JsonObject option = new JsonObject();
        option.addProperty("label", label);
        option.addProperty("value", value);
        return option;
    }

    static JsonElement primitive(Object value) {
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        return new JsonPrimitive(String.valueOf(value));
    }
}
