/*
 * Turns streamed thermostat data into a dashboard tile group and tells registered listeners when a
 * stream result has been handled. getInstance creates one shared object lazily under a lock, and
 * init must run before loadThermostats or shutdown, because init stores the application context,
 * the command service and the user object that the callbacks and shutdown read. loadThermostats
 * registers a success and an error action on the command service, then hands the service's request
 * callback to the streaming manager to start listening. On each result the success action checks
 * the site, builds one SimpleDeviceItem per matched thermostat with its command list, wraps them
 * in a ThermostatGroup, stores it through setDashboardState and then notifies listeners.
 */
package app.nest.tiles;

import android.annotation.SuppressLint;
import android.content.Context;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.SimpleDeviceItem;
import app.dashboard.model.ThermostatGroup;
import app.command.parameter.ActionCommand;
import app.command.parameter.LabelValueOption;
import app.command.parameter.RangeCommandParameter;
import app.command.parameter.SelectCommandParameter;
import app.model.api.envelope.LocationObject;
import app.model.api.envelope.PcsProviderNestToken;
import app.model.streaming.NestCompleteData;
import app.model.streaming.NestDevices;
import app.model.streaming.NestStructure;
import app.model.streaming.NestStructureGroup;
import app.model.streaming.NestThermostatGroup;
import app.model.streaming.ThermostatObject;
import app.nest.stream.NestRestStreamingManager;
import app.net.AppHolder;
import app.net.NestCommandService;
import app.parcel.PulseUserObject;
import app.ui.TileUtils;
import app.util.StringUtils;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.functions.Action1;

/**
 * Keeps its dependencies in public fields filled by init; listeners is a plain ArrayList walked in
 * insertion order, so a listener added twice is called twice per result.
 */
public class NestTileProvider {

    /**
     * Created by getInstance; init stores only the application context on it, not the Context
     * passed in.
     */
    @SuppressLint("StaticFieldLeak")
    public static NestTileProvider instance;
    /**
     * Guards creation of instance in getInstance only; init synchronizes on the object itself
     * instead.
     */
    public static final Lock lock = new ReentrantLock();

    /**
     * Null until init runs; init treats null as "not set up yet", so every later init call changes
     * nothing.
     */
    public Context context = null;
    
    /**
     * Taken from AppHolder.instance.sessionState in init; it receives the request callbacks and
     * the shutdown call, and stays null until init runs.
     */
    public NestCommandService nestClient;
    /**
     * Read for pcsLocation, the current site ID and the last nestThermostatGroup, and written
     * through setDashboardState by both callbacks.
     */
    public PulseUserObject nestManager;

    public List<TileListener> listeners = new ArrayList<>();

    /**
     * Gets true after a site-matched result has been handled, even when that result lacked
     * thermostat data and no group was stored; gets false when the site does not match or the
     * stream reports an error.
     */
    public interface TileListener {
        void onChanged(boolean updated);
    }

    /**
     * Returns singleton instance of NestTileProvider
     */
    public static NestTileProvider getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an object.
        if (instance == null) {
            lock.lock();
            try {
                if (instance == null) {
                    instance = new NestTileProvider();
                }
            } finally {
                lock.unlock();
            }
        }
        return instance;
    }

    /**
     * Sets up the NestTileProvider with the necessary references.
     */
    public synchronized void init(Context context) {
        context.getClass().getSimpleName();

        // Only the first call stores dependencies, and the application context is kept rather than
        // the caller's context, so an activity passed in is not held by the static instance.
        if (this.context == null) {
            instance.context = context.getApplicationContext();
            this.nestClient = AppHolder.instance.sessionState;
            this.nestManager = PulseUserObject.getInstance();
        }
    }

    /**
     * Calls each listener in turn on whatever thread invoked this method; loadThermostats calls it
     * from inside its stream callbacks.
     */
    public final void notifyListeners(boolean updated) {
        for (TileListener listener : listeners) {
            listener.onChanged(updated);
        }
    }

    // starts streaming Nest data with the given token and publishes the thermostat tiles
    public void loadThermostats(PcsProviderNestToken nestToken) {

        // Runs once per stream result; it dereferences nestManager and context, so init must have
        // run before streaming starts.
        Action1<NestCompleteData> successCallback = data -> {
            // only continue if the Nest data belongs to the current site
            boolean compaitibleNestSite = false;
            String siteVersion = null;
            // A null pcsLocation leaves siteVersion null, and the result is then rejected below.
            LocationObject locationObject = nestManager.state.pcsLocation;
            if (locationObject != null) {
                siteVersion = locationObject.pulseSiteId;
            }

            if (!StringUtils.isNullOrEmpty(siteVersion)) {
                // Example: a stored pulseSiteId of "ab12" matches a current site ID of "AB12",
                // since the comparison ignores case.
                String currentSite = nestManager.getCurrentSiteId();
                if (StringUtils.equalsIgnoreCaseNullSafe(siteVersion, currentSite)) {
                    compaitibleNestSite = true;
                    nestManager.getCurrentSiteId();
                }
            }

            // The data is used only when the stored location has a non-empty pulseSiteId equal,
            // ignoring case, to the current site ID. Otherwise the previous nestThermostatGroup is put back
            // and listeners get false.
            if (!compaitibleNestSite) {
                nestManager.setDashboardState(nestManager.state.nestThermostatGroup);
                notifyListeners(false);
                return;
            }

            // May have received a success result from command service, but
            // ensure we actually have thermostat data before continuing
            if (data != null && data.structures != null && data.structures.structures != null
                    && data.devices != null && data.devices.thermostats != null) {

                // If any part checked above is missing, no group is stored and the previous
                // dashboard state stays, yet listeners still get true at the end.
                List<NestStructure> structures = data.structures.structures;
                // With more than one structure each tile name gets the structure name in front, so
                // structure "Home" and thermostat "Hall" give "Home - Hall"; with a single
                // structure the name is just "Hall".
                boolean multipleStructs = structures.size() > 1;

                NestStructureGroup structureData = data.structures;
                NestDevices deviceData = data.devices;
                NestThermostatGroup thermostatData = deviceData.thermostats;

                ArrayList<DeviceItem> thermoList = new ArrayList<>();
                ThermostatGroup.ThermostatGroupBuilder groupBuilder = new ThermostatGroup.ThermostatGroupBuilder();

                // Tiles follow structure order and, inside each structure, the order of its
                // thermostat ID list; an ID listed under two structures yields two tiles.
                for (NestStructure structure : structureData.structures) {

                    List<String> thermostatIDs = structure.thermostats;
                    // A structure with a null or empty ID list adds no tiles.
                    if (thermostatIDs != null && !thermostatIDs.isEmpty()) {
                        for (int i = 0; i < thermostatIDs.size(); i++) {
                            String therm_id = thermostatIDs.get(i);

                            ThermostatObject thermostat = null;
                            // This is a linear search by deviceId, and the first match wins. An
                            // ID listed in a structure with no entry here is skipped, because the
                            // fields below are read from the result.
                            for (int j = 0; j < thermostatData.thermostats.size(); j++) {
                                if (therm_id.equals(thermostatData.thermostats.get(j).deviceId)) {
                                    thermostat = thermostatData.thermostats.get(j);
                                    break;
                                }
                            }

                            if (thermostat == null) {
                                continue;
                            }

                            // Only the exact strings "F" and "C" select a unit below; any other
                            // scale leaves ranges, set points and ambient readings unset, though
                            // an online tile still gets its full command list.
                            String temperatureScale = thermostat.temperatureScale;
                            SimpleDeviceItem.SimpleDeviceItemBuilder builder = SimpleDeviceItem.builder();
                            builder.isNest = true;
                            builder.tags = "nest,thermostat";
                            builder.structureState = structure.away;
                            builder.id = thermostat.deviceId;

                            if (multipleStructs) {
                                builder.name = structure.name + " - " + thermostat.name;
                            } else {
                                builder.name = thermostat.name;
                            }

                            builder.hasLeaf = thermostat.hasLeaf;
                            builder.lastEventTimestamp = thermostat.lastConnectionTimeMillis;
                            builder.lastEvent = thermostat.lastConnectionSince;
                            builder.isLocked = thermostat.isLocked;

                            // set min/max temps
                            if ("F".equals(temperatureScale)) {
                                builder.nestMaxCoolValue = 50;
                                builder.nestMaxHeatValue = 90;

                                Map<String, Integer> heatValueRange = new HashMap<>();
                                heatValueRange.put("min", 50);
                                heatValueRange.put("max", 90);
                                builder.heatValueRange = heatValueRange;

                                Map<String, Integer> coolValueRange = new HashMap<>();
                                coolValueRange.put("min", 50);
                                coolValueRange.put("max", 90);
                                builder.coolValueRange = coolValueRange;
                            } else if ("C".equals(temperatureScale)) {
                                builder.nestMaxCoolValue = 9;
                                builder.nestMaxHeatValue = 32;

                                Map<String, Integer> heatValueRange = new HashMap<>();
                                heatValueRange.put("min", 9);
                                heatValueRange.put("max", 32);
                                builder.heatValueRange = heatValueRange;

                                Map<String, Integer> coolValueRange = new HashMap<>();
                                coolValueRange.put("min", 9);
                                coolValueRange.put("max", 32);
                                builder.coolValueRange = coolValueRange;
                            }

                            // Offline thermostats get only the offline icon and status text, with
                            // no command list, set points, fan mode or unit text.
                            if (thermostat.isOnline) {
                                // thermostat status - online, offline, trouble
                                builder.icon = "devStatOKthermo";
                                builder.troubleText = "";
                                // The fan shows the "on" string while fanTimerActive is set and
                                // the "off" string otherwise.
                                builder.thermostatFanMode = thermostat.fanTimerActive ? context.getString(R.string.tile_status_on) : context.getString(R.string.tile_status_off);
                                builder.activity = thermostat.hvacState;
                                builder.activityText = thermostat.hvacState;
                                builder.shortUnitText = temperatureScale;
                                // This test ignores case, unlike the F and C branches, so "f" gets
                                // the Fahrenheit label while "c" or any other scale gets the
                                // Celsius label.
                                builder.longUnitText = "F".equalsIgnoreCase(temperatureScale) ? context.getString(R.string.fahrenheit) : context.getString(R.string.celsius);

                                if ("F".equals(temperatureScale)) {
                                    builder.thermostatMode = thermostat.hvacMode;
                                    // hvacMode must be non-null here, since a switch on a null
                                    // String throws; a mode not listed leaves both set points at
                                    // the builder's values.
                                    switch (thermostat.hvacMode) {
                                        case "cool":
                                            // The int cast drops the fraction toward zero, so a
                                            // target of 71.6 becomes 71.
                                            builder.setPointCooling = (int) thermostat.targetTemperatureF;
                                            break;
                                        case "heat":
                                            builder.setPointHeating = (int) thermostat.targetTemperatureF;
                                            break;
                                        // In heat-cool the high target becomes the cooling set
                                        // point and the low target the heating one; off reads the
                                        // same pair.
                                        case "heat-cool":
                                            builder.setPointCooling = (int) thermostat.targetTemperatureHighF;
                                            builder.setPointHeating = (int) thermostat.targetTemperatureLowF;
                                            break;
                                        case "off":
                                            builder.setPointCooling = (int) thermostat.targetTemperatureHighF;
                                            builder.setPointHeating = (int) thermostat.targetTemperatureLowF;
                                            break;
                                        // hasEcoData is copied either way; without eco data both
                                        // set points stay unset for this mode.
                                        case "eco":
                                            // range data
                                            builder.hasEcoData = thermostat.hasEcoData;
                                            if (thermostat.hasEcoData) {
                                                builder.setPointCooling = (int) thermostat.ecoTemperatureHighF;
                                                builder.setPointHeating = (int) thermostat.ecoTemperatureLowF;
                                            }
                                            break;
                                    }

                                    // ambient temperature
                                    builder.level = thermostat.ambientTemperatureF;
                                    // A whole reading of 72 becomes "72.0&deg;", so the status
                                    // text reads "<hvacState>, 72.0&deg;".
                                    String detailText = (float) thermostat.ambientTemperatureF + "&deg;";
                                    builder.detailText = detailText;
                                    builder.statusText = thermostat.hvacState + ", " + detailText;

                                } else if ("C".equals(temperatureScale)) {
                                    builder.thermostatMode = thermostat.hvacMode;

                                    // Unlike the F switch, heat and cool here also zero the other
                                    // set point: heat with a target of 21.5 gives setPointHeating
                                    // 21 and setPointCooling 0.
                                    switch (thermostat.hvacMode) {
                                        case "heat-cool":
                                            builder.setPointCooling = (int) thermostat.targetTemperatureHighC;
                                            builder.setPointHeating = (int) thermostat.targetTemperatureLowC;
                                            break;
                                        case "eco":
                                            // range data
                                            builder.hasEcoData = thermostat.hasEcoData;
                                            if (thermostat.hasEcoData) {
                                                builder.setPointCooling = (int) thermostat.ecoTemperatureHighC;
                                                builder.setPointHeating = (int) thermostat.ecoTemperatureLowC;
                                            }
                                            break;
                                        case "heat":
                                            builder.setPointHeating = (int) thermostat.targetTemperatureC;
                                            builder.setPointCooling = 0;
                                            break;
                                        case "cool":
                                            builder.setPointCooling = (int) thermostat.targetTemperatureC;
                                            builder.setPointHeating = 0;
                                            break;
                                        case "off":
                                            builder.setPointCooling = (int) thermostat.targetTemperatureHighC;
                                            builder.setPointHeating = (int) thermostat.targetTemperatureLowC;
                                            break;
                                    }

                                    // ambient temperature
                                    builder.level = (float) thermostat.ambientTemperatureC;
                                    String detailText = (float) thermostat.ambientTemperatureC + "&deg;";
                                    builder.detailText = detailText;
                                    builder.statusText = thermostat.hvacState + ", " + detailText;
                                }

                                // Commands are added in a fixed order: mode, fan, heat set point,
                                // cool set point, then structure state.
                                ArrayList<ActionCommand> commands = new ArrayList<>();
                                LinkedHashMap<String, String> options = new LinkedHashMap<>();
                                // Emergency heat limits the mode list to the current hvacMode
                                // alone; otherwise canCool and canHeat decide it, so a heat-only
                                // unit gets heat and off, a cool-only unit gets cool and off, and
                                // a unit with neither gets only off. LinkedHashMap keeps this
                                // insertion order for the select options.
                                if (thermostat.isUsingEmergencyHeat) {
                                    options.put(thermostat.hvacMode, TileUtils.capitalize(thermostat.hvacMode));
                                } else if (thermostat.canCool || thermostat.canHeat) {
                                    if (thermostat.canCool && thermostat.canHeat) {
                                        options.put("heat", TileUtils.capitalize("heat"));
                                        options.put("cool", TileUtils.capitalize("cool"));
                                        options.put("heat-cool", "Heat-Cool");
                                        options.put("eco", TileUtils.capitalize("eco"));
                                        options.put("off", TileUtils.capitalize("off"));
                                    } else if (!thermostat.canCool) {
                                        options.put("heat", TileUtils.capitalize("heat"));
                                        options.put("off", TileUtils.capitalize("off"));
                                    } else if (!thermostat.canHeat) {
                                        options.put("cool", TileUtils.capitalize("cool"));
                                        options.put("off", TileUtils.capitalize("off"));
                                    }
                                } else {
                                    options.put("off", TileUtils.capitalize("off"));
                                }

                                SelectCommandParameter.SelectCommandParameterBuilder paramSelectBuilder = SelectCommandParameter.builder();

                                ArrayList<LabelValueOption> items = new ArrayList<>();
                                ArrayList params = new ArrayList<>();

                                // mode command
                                String nestModeCommandName = "thermostatMode";
                                // Each thermostat command targets its device path, so device ID
                                // "abc" gives "/devices/thermostats/abc"; the brackets are escaped
                                // because replaceAll reads its first argument as a regular
                                // expression.
                                String nestModePath = "/devices/thermostats/[DEVICE_ID]".replaceAll("\\[DEVICE_ID\\]", thermostat.deviceId);
                                String busyStateText = context.getString(R.string.thermo_mode_busy_text);
                                // Each entry becomes one option, the map key as the value sent and
                                // the map value as the label shown.
                                for (Map.Entry<String, String> entry : options.entrySet()) {
                                    String value = entry.getKey();
                                    String label = entry.getValue();
                                    LabelValueOption option = new LabelValueOption(value, label);
                                    items.add(option);
                                }

                                paramSelectBuilder.options(items);
                                paramSelectBuilder.name("mode");
                                paramSelectBuilder.type("select");

                                params.add(paramSelectBuilder.build());
                                // The mode command carries a single select parameter named "mode"
                                // holding the options built above.
                                commands.add(ActionCommand.builder().name(nestModeCommandName).method(2).action(nestModePath).busyStatusText(busyStateText).commandParameterList(params).build());

                                // fan command
                                LinkedHashMap<String, String> fanModeActions = new LinkedHashMap<>();
                                // The fan select always offers on then off, whatever the
                                // thermostat's current fan state.
                                fanModeActions.put("on", TileUtils.capitalize("on"));
                                fanModeActions.put("off", TileUtils.capitalize("off"));

                                String nestFanCommandName = "thermostatFanMode";
                                String nestFanPath = "/devices/thermostats/[DEVICE_ID]".replaceAll("\\[DEVICE_ID\\]", thermostat.deviceId);
                                String busyFanText = context.getString(R.string.thermo_fan_busy_text);

                                ArrayList<LabelValueOption> fanItems = new ArrayList<>();
                                ArrayList fanParams = new ArrayList<>();

                                for (Map.Entry<String, String> entry : fanModeActions.entrySet()) {
                                    String value = entry.getKey();
                                    String label = entry.getValue();
                                    LabelValueOption option = new LabelValueOption(value, label);
                                    fanItems.add(option);
                                }

                                // Built through the constructor rather than the builder, with name
                                // "fanMode", type "select" and a null third argument.
                                SelectCommandParameter paramSelect = new SelectCommandParameter("fanMode", "select", null, fanItems);
                                fanParams.add(paramSelect);

                                commands.add(ActionCommand.builder().name(nestFanCommandName).method(2).action(nestFanPath).busyStatusText(busyFanText).commandParameterList(fanParams).build());

                                // heat set point command
                                RangeCommandParameter.RangeCommandParameterBuilder paramRangeBuilderHeat = RangeCommandParameter.builder();

                                ArrayList<LabelValueOption> setPointItemsHeat = new ArrayList<>();
                                ArrayList setPointParamsHeat = new ArrayList<>();

                                String setPointNameHeat = "setpointHeating";
                                String setPointPathHeat = "/devices/thermostats/[DEVICE_ID]".replaceAll("\\[DEVICE_ID\\]", thermostat.deviceId);
                                String setPointBusyTextHeat = context.getString(R.string.thermo_set_heat_cool_busy_text);

                                // The label pairs a "{0}&deg;" pattern with the default text; the
                                // cool set point uses an identical pair.
                                LabelValueOption setPointOptionHeat = new LabelValueOption("{0}&deg;", context.getString(R.string.default_thermo));

                                setPointItemsHeat.add(setPointOptionHeat);
                                paramRangeBuilderHeat.labelList(setPointItemsHeat);
                                paramRangeBuilderHeat.name("setpointHeating");
                                paramRangeBuilderHeat.type("range");
                                paramRangeBuilderHeat.step(1);

                                // Both scales give the same 1 to 99 range in steps of 1, wider
                                // than the heatValueRange set on the tile earlier.
                                if ("F".equals(temperatureScale)) {
                                    paramRangeBuilderHeat.min(1);
                                    paramRangeBuilderHeat.max(99);
                                } else {
                                    paramRangeBuilderHeat.min(1);
                                    paramRangeBuilderHeat.max(99);
                                }

                                setPointParamsHeat.add(paramRangeBuilderHeat.build());
                                commands.add(ActionCommand.builder().name(setPointNameHeat).method(2).action(setPointPathHeat).busyStatusText(setPointBusyTextHeat).commandParameterList(setPointParamsHeat).build());

                                // cool set point command
                                ArrayList<LabelValueOption> setPointItemsCool = new ArrayList<>();
                                ArrayList setPointParamsCool = new ArrayList<>();
                                String setPointNameCool = "setpointCooling";
                                String setPointPathCool = "/devices/thermostats/[DEVICE_ID]".replaceAll("\\[DEVICE_ID\\]", thermostat.deviceId);
                                String setPointBusyTextCool = context.getString(R.string.thermo_set_heat_cool_busy_text);

                                LabelValueOption setPointOptionCool = new LabelValueOption("{0}&deg;", context.getString(R.string.default_thermo));
                                setPointItemsCool.add(setPointOptionCool);

                                int coolMin, coolMax;
                                // Same 1 to 99 bounds as the heat set point, whichever scale is in
                                // use.
                                if ("F".equals(temperatureScale)) {
                                    coolMin = 1;
                                    coolMax = 99;
                                } else {
                                    coolMin = 1;
                                    coolMax = 99;
                                }

                                int coolStep = 1;
                                RangeCommandParameter paramRange = RangeCommandParameter.builder().name("setpointCooling").type("range").min(coolMin).max(coolMax).step(coolStep).labelList(setPointItemsCool).build();
                                setPointParamsCool.add(paramRange);
                                commands.add(ActionCommand.builder().name(setPointNameCool).method(2).action(setPointPathCool).busyStatusText(setPointBusyTextCool).commandParameterList(setPointParamsCool).build());

                                // The structure command offers away then home, each string serving
                                // as both value and label.
                                String[] states = {"away", "home",};

                                ArrayList<LabelValueOption> structureStore = new ArrayList<>();
                                ArrayList structureParams = new ArrayList<>();

                                // The placeholder is filled with structureId rather than deviceId,
                                // so "s1" gives "/structures/s1"; this command acts on the whole
                                // structure.
                                String structurePath = "/structures/[DEVICE_ID]".replaceAll("\\[DEVICE_ID\\]", thermostat.structureId);

                                for (int k = 0; k < states.length; k++) {
                                    String state = states[k];
                                    LabelValueOption option = new LabelValueOption(state, state);
                                    structureStore.add(option);
                                }

                                SelectCommandParameter structureParamSelect = new SelectCommandParameter("structureState", "select", null, structureStore);
                                structureParams.add(structureParamSelect);
                                // Unlike the four thermostat commands, this one passes a null busy
                                // text.
                                commands.add(ActionCommand.builder().name("nestStructureState").method(2).action(structurePath).busyStatusText(null).commandParameterList(structureParams).build());

                                // Only online thermostats get a command list.
                                builder.commandList = commands;
                            }
                            else {
                                builder.icon = "devStatOffline";
                                builder.statusText = context.getString(R.string.tile_status_offline);
                                builder.troubleText = context.getString(R.string.tile_status_offline);
                            }

                            // One item is built per matched thermostat ID and added to the list in
                            // loop order.
                            SimpleDeviceItem simpleDeviceItem = builder.build();
                            thermoList.add(simpleDeviceItem);
                        }
                    }
                }

                // The group is built and stored even when thermoList is empty, which replaces the
                // previous group with one that has no items.
                groupBuilder.id = "thermostat";
                groupBuilder.name = "nestThermostats";
                groupBuilder.itemList = thermoList;
                ThermostatGroup thermometerGroup = groupBuilder.build();

                // The rejection and error paths call this with state.nestThermostatGroup instead
                // of a fresh group.
                nestManager.setDashboardState(thermometerGroup);
            }

            // Reached for every site-matched result, whether or not a group was built above.
            notifyListeners(true);
        };

        // A stream error restores the last known nestThermostatGroup and tells listeners nothing new was
        // applied.
        Action1<String> errorCallback = error -> {
            nestManager.setDashboardState(nestManager.state.nestThermostatGroup);
            notifyListeners(false);
        };

        // The callback handed to the streaming manager is read only after both actions are
        // registered; calling loadThermostats again registers new actions on the same service.
        nestClient.setRequestCallback(successCallback, errorCallback);
        NestRestStreamingManager.getInstance().startListening(nestToken, nestClient.getRequestCallback());
    }

    /**
     * Needs init to have run, since nestClient is null before that; it stops the command service
     * but leaves listeners and the shared instance in place.
     */
    public void shutdown() {
        nestClient.shutdownService();
    }
}
