/*
 * Builds thermostat UI data from a DeviceItem: mode and fan-mode option lists matched against the
 * device's select-command options, setpoint limits and range checks, offline and away state,
 * status text, server target-temperature key names and an activity icon, plus analytics for
 * missing commands. For known values, getModeItems and getFanModeItems return the shared static
 * ModeOption instances and overwrite their caption and description, so the labels from the last
 * device processed stay on them. isSetpointInRange builds on getMinTemperature, getMaxTemperature
 * and isAutoMode, and canChangeSetpoint builds on isDeviceOffline and isAwayOrEco.
 */
package app.device.detail;

import android.text.TextUtils;

import app.command.parameter.ActionCommand;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption;
import app.command.parameter.SelectCommandParameter;
import app.device.ui.CollectionsKt;
import b.a.a.d.analytics.AnalyticsManager;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.ThermostatGroup;
import app.parcel.PulseUserObject;
import app.util.StringUtils;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public class ThermostatHelper {

    /**
     * Template for fan-mode values missing from FAN_MODE_OPTIONS; getFanModeItems builds a new
     * ModeOption from it for each such value.
     */
    public static final ModeOption UNKNOWN_FAN_MODE =
            new ModeOption("unknown", R.drawable.ic_unknown, "Unknown", R.color.colorMediumGrey,
                    R.drawable.ic_unknown, "Unknown", R.color.colorMediumGrey);

    /**
     * Lookup table for fan-mode values; findOptionByValue returns the first entry whose value
     * matches.
     */
    public static final List<ModeOption> FAN_MODE_OPTIONS = new ArrayList<ModeOption>() {{
        add(new ModeOption("on", R.drawable.ic_fan_mode_on, "", R.color.colorAccentBlue,
                R.drawable.ic_fan_mode_on, "", R.color.colorAccentBlue));
        add(new ModeOption("off", R.drawable.ic_fan_mode_off, "", R.color.colorMediumGrey,
                R.drawable.ic_fan_mode_off, "", R.color.colorMediumGrey));
        add(new ModeOption("auto", R.drawable.ic_fan_mode_auto, "", R.color.colorAccentBlue,
                R.drawable.ic_fan_mode_auto, "", R.color.colorAccentBlue));
        // Because this instance is in the list, a reported value matching "unknown" returns it
        // directly, and its caption and description then get overwritten.
        add(UNKNOWN_FAN_MODE);
    }};

    public static final ModeOption UNKNOWN_MODE =
            new ModeOption("unknown", R.drawable.ic_unknown, "Unknown", R.color.colorMediumGrey,
                    R.drawable.ic_unknown, "Unknown", R.color.colorMediumGrey);

    /**
     * Lookup table for mode values, searched first-match by findOptionByValue, so when a value
     * repeats, list order decides which entry is returned; "heat-cool" reuses the auto icon.
     */
    public static final List<ModeOption> MODE_OPTIONS = new ArrayList<ModeOption>() {{
        add(new ModeOption("off", R.drawable.ic_mode_off, "", R.color.colorAccentBlue,
                R.drawable.ic_mode_off, "", R.color.colorAccentBlue));
        add(new ModeOption("heat", R.drawable.ic_mode_heat, "", R.color.colorAccentBlue,
                R.drawable.ic_mode_heat, "", R.color.colorAccentBlue));
        add(new ModeOption("cool", R.drawable.ic_mode_cool, "", R.color.colorAccentBlue,
                R.drawable.ic_mode_cool, "", R.color.colorAccentBlue));
        add(new ModeOption("auto", R.drawable.ic_mode_auto, "", R.color.colorAccentBlue,
                R.drawable.ic_mode_auto, "", R.color.colorAccentBlue));
        add(new ModeOption("off", R.drawable.ic_mode_off, "", R.color.colorAccentBlue,
                R.drawable.ic_mode_off, "", R.color.colorAccentBlue));
        add(new ModeOption("heat", R.drawable.ic_mode_heat, "", R.color.colorAccentBlue,
                R.drawable.ic_mode_heat, "", R.color.colorAccentBlue));
        add(new ModeOption("cool", R.drawable.ic_mode_cool, "", R.color.colorAccentBlue,
                R.drawable.ic_mode_cool, "", R.color.colorAccentBlue));
        add(new ModeOption("heat-cool", R.drawable.ic_mode_auto, "", R.color.colorAccentBlue,
                R.drawable.ic_mode_auto, "", R.color.colorAccentBlue));
        add(new ModeOption("eco", R.drawable.ic_mode_eco_green, "", R.color.colorAccentBlue,
                R.drawable.ic_mode_eco_green, "", R.color.colorAccentBlue));
        // Like UNKNOWN_FAN_MODE, this shared instance is returned and relabelled when a device
        // reports the value "unknown".
        add(UNKNOWN_MODE);
    }};

    /**
     * Linear scan comparing through StringUtils.equalsIgnoreCaseNullSafe; it returns the list's
     * own element, or null when items is null or nothing matches.
     */
    public static ModeOption findOptionByValue(Iterable<ModeOption> items, String value) {
        if (items != null) {
            for (ModeOption item : items) {
                if (StringUtils.equalsIgnoreCaseNullSafe(value, item.value)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Outcome by case: a null device or a null or empty command list gives one new unknown option.
     * A device without a "thermostatFanMode" command, or without a "fanMode" parameter with
     * options, gives an empty list. Otherwise there is one entry per option with a non-null value,
     * in reported order. Example: options on/"On" and circulate/"Circulate" give the shared "on"
     * option captioned "On", followed by a new unknown-based option with value "circulate".
     */
    public static List<ModeOption> getFanModeItems(DeviceItem deviceItem) {
        List<ModeOption> fanModeItems = new ArrayList<>();

        boolean addUnknown = (deviceItem == null);

        if (!addUnknown) {
            List<ActionCommand> commands = deviceItem.commandList;
            // A device with no commands is handled like a null device.
            addUnknown = CollectionsKt.isNullOrEmpty(commands);

            if (!addUnknown) {
                String commandName = "thermostatFanMode";
                ActionCommand thermostatFanModeCommand = null;

                // Only the first command with this name is used.
                for (ActionCommand command : commands) {
                    if (commandName.equals(command.name)) {
                        thermostatFanModeCommand = command;
                        break;
                    }
                }

                List<CommandParameter> commandParameters =
                        thermostatFanModeCommand == null ? null : thermostatFanModeCommand.commandParameterList;

                if (!CollectionsKt.isNullOrEmpty(commandParameters)) {
                    for (CommandParameter parameter : commandParameters) {
                        // Every parameter of this command must be a SelectCommandParameter, or
                        // this cast throws ClassCastException.
                        SelectCommandParameter commandParameter = ((SelectCommandParameter) parameter);
                        List<LabelValueOption> options = commandParameter.options;

                        if ("fanMode".equals(commandParameter.getName()) && !CollectionsKt.isNullOrEmpty(options)) {
                            for (LabelValueOption option : options) {
                                String value = option.value;
                                String caption = option.label;

                                // Options without a value are skipped, even when they carry a
                                // label.
                                if (value != null) {
                                    ModeOption mode = findOptionByValue(FAN_MODE_OPTIONS, value);

                                    if (mode != null) {
                                        // This writes the label into the shared FAN_MODE_OPTIONS
                                        // entry; if a value is reported twice, the same instance
                                        // is added twice.
                                        mode.description = mode.caption = caption;
                                        fanModeItems.add(mode);
                                    } else {
                                        // unknown fan modes re-use the default "unknown" option
                                        mode = new ModeOption(UNKNOWN_FAN_MODE);

                                        // The reported value and label go onto the new object, so
                                        // UNKNOWN_FAN_MODE itself keeps "unknown".
                                        mode.value = value;
                                        mode.description = mode.caption = caption;

                                        fanModeItems.add(mode);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Set only when the device or its command list is missing; a missing fan-mode command
        // leaves the list empty instead.
        if (addUnknown) {
            fanModeItems.add(new ModeOption(UNKNOWN_FAN_MODE));
        }

        return fanModeItems;
    }

    /**
     * Same steps as getFanModeItems, but for the "thermostatMode" command, its "mode" parameter
     * and MODE_OPTIONS, with the same empty-list and unknown rules.
     */
    public static List<ModeOption> getModeItems(DeviceItem deviceItem) {
        List<ModeOption> modeItems = new ArrayList<>();

        boolean addUnknown = (deviceItem == null);

        if (!addUnknown) {
            List<ActionCommand> commands = deviceItem.commandList;
            addUnknown = CollectionsKt.isNullOrEmpty(commands);

            if (!addUnknown) {
                String commandName = "thermostatMode";
                ActionCommand thermostatModeCommand = null;

                for (ActionCommand command : commands) {
                    if (commandName.equals(command.name)) {
                        thermostatModeCommand = command;
                        break;
                    }
                }

                List<CommandParameter> commandParameters =
                        thermostatModeCommand == null ? null : thermostatModeCommand.commandParameterList;

                if (!CollectionsKt.isNullOrEmpty(commandParameters)) {
                    for (CommandParameter parameter : commandParameters) {
                        // As in getFanModeItems, every parameter is cast before its name is
                        // checked.
                        SelectCommandParameter commandParameter = ((SelectCommandParameter) parameter);
                        List<LabelValueOption> options = commandParameter.options;

                        if ("mode".equals(commandParameter.getName()) && !CollectionsKt.isNullOrEmpty(options)) {
                            for (LabelValueOption option : options) {
                                String value = option.value;
                                String caption = option.label;

                                if (value != null) {
                                    ModeOption mode = findOptionByValue(MODE_OPTIONS, value);

                                    if (mode != null) {
                                        // Overwrites the caption and description of the shared
                                        // MODE_OPTIONS entry.
                                        mode.description = mode.caption = caption;
                                        modeItems.add(mode);
                                    } else {
                                        // unknown modes re-use the default "unknown" option
                                        mode = new ModeOption(UNKNOWN_MODE);

                                        // The reported value replaces "unknown" on the new object
                                        // only, leaving UNKNOWN_MODE unchanged.
                                        mode.value = value;
                                        mode.description = mode.caption = caption;

                                        modeItems.add(mode);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (addUnknown) {
            modeItems.add(new ModeOption(UNKNOWN_MODE));
        }

        return modeItems;
    }

    /**
     * True when thermostatMode matches "auto" or "heat-cool" through equalsIgnoreCaseNullSafe; a
     * null device gives false.
     */
    public static boolean isAutoMode(DeviceItem deviceItem) {
        boolean isAuto = false;

        if (deviceItem != null) {
            String thermostatMode = deviceItem.thermostatMode;
            isAuto = (StringUtils.equalsIgnoreCaseNullSafe("auto", thermostatMode) ||
                    StringUtils.equalsIgnoreCaseNullSafe("heat-cool", thermostatMode));
        }

        return isAuto;
    }

    /**
     * Only the unit text "F" counts; any other unit, or a null item, falls to the Celsius defaults
     * in the limit methods below.
     */
    public static boolean isFahrenheit(DeviceItem item) {
        return item != null && StringUtils.equalsIgnoreCaseNullSafe("F", item.shortUnitText);
    }

    /**
     * The default lower bound is the device's nestMaxCoolValue on Nest, 1 for Fahrenheit and -17
     * otherwise. The "min" entry of the heat range (index 0) or the cool range (index 1) then
     * replaces it when that map is present, and any other index keeps the default. Example: a
     * Celsius non-Nest device with no ranges gives -17. deviceItem must not be null.
     */
    public static int getMinTemperature(DeviceItem deviceItem, int index) {
        int minVal = -17;

        if (deviceItem.isNest) {
            minVal = deviceItem.nestMaxCoolValue;
        } else if (isFahrenheit(deviceItem)) {
            minVal = 1;
        }

        if (0 == index) {
            if (deviceItem.heatValueRange != null) {
                minVal = deviceItem.heatValueRange.get("min");
            }
        } else if (1 == index) {
            if (deviceItem.coolValueRange != null) {
                minVal = deviceItem.coolValueRange.get("min");
            }
        }

        return minVal;
    }

    /**
     * Upper bound in the same way: nestMaxHeatValue on Nest, 99 for Fahrenheit and 37 otherwise,
     * then the "max" entry of the heat (index 0) or cool (index 1) range when present; deviceItem
     * must not be null.
     */
    public static int getMaxTemperature(DeviceItem deviceItem, int index) {
        int maxVal = 37;

        if (deviceItem.isNest) {
            maxVal = deviceItem.nestMaxHeatValue;
        } else if (isFahrenheit(deviceItem)) {
            maxVal = 99;
        }

        if (0 == index) {
            if (deviceItem.heatValueRange != null) {
                maxVal = deviceItem.heatValueRange.get("max");
            }
        } else if (1 == index) {
            if (deviceItem.coolValueRange != null) {
                maxVal = deviceItem.coolValueRange.get("max");
            }
        }

        return maxVal;
    }

    /**
     * Reads the current nestThermostatGroup from the PulseUserObject singleton's state and passes
     * that same group back to setDashboardState.
     */
    public static void refreshThermostats() {
        ThermostatGroup currentThermostatGroup = PulseUserObject.getInstance().state.nestThermostatGroup;
        PulseUserObject.getInstance().setDashboardState(currentThermostatGroup);
    }

    /**
     * In auto the setpoint being moved is bounded by the other setpoint instead of the device
     * limit. Example: a non-Nest Fahrenheit device in "auto", index 0, setPointCooling 75 and no
     * heat range gives lo 1 and hi 75 - 3 = 72, so 72 passes and 73 fails. device must not be
     * null.
     */
    public static boolean isSetpointInRange(DeviceItem device, int index, int toValue) {
        // index 0 is the heating setpoint, index 1 the cooling setpoint
        if (index != 0 && index != 1)
            return false;

        // On a Nest thermostat auto and heat-cool (isAutoMode) tie one setpoint to the other; on
        // other thermostats only the exact lower-case "auto" does.
        String mode = device.thermostatMode;

        int lo_limit, hi_limit;

        if (device.isNest)
        {
            // Nest limits have no margin, so in auto the heating setpoint may equal the cooling
            // one.
            if (0 == index) {
                lo_limit = getMinTemperature(device, 0);
                hi_limit = isAutoMode(device)
                        ? device.setPointCooling : getMaxTemperature(device, 0);
            }
            else {
                lo_limit = isAutoMode(device)
                        ? device.setPointHeating : getMinTemperature(device, 1);
                hi_limit = getMaxTemperature(device, 1);
            }
        }
        else
        {
            // non-Nest limits keep a margin of 3 (Fahrenheit) or 1 (Celsius) degrees
            if (0 == index) {
                lo_limit = getMinTemperature(device, 0);
                hi_limit = TextUtils.equals(mode, "auto")
                        ? device.setPointCooling : getMaxTemperature(device, 0);
                // The margin comes off whichever upper limit was chosen, so a Celsius heating
                // setpoint outside auto with no heat range tops out at 37 - 1 = 36.
                hi_limit -= isFahrenheit(device) ? 3 : 1;
            }
            else {
                lo_limit = TextUtils.equals(mode, "auto")
                        ? device.setPointHeating : getMinTemperature(device, 1);
                // Likewise the cooling floor rises: Celsius outside auto with no cool range starts
                // at -17 + 1 = -16.
                lo_limit += isFahrenheit(device) ? 3 : 1;
                hi_limit = getMaxTemperature(device, 1);
            }
        }
        // Both ends of the range are inclusive.
        return (lo_limit <= toValue && toValue <= hi_limit);
    }

    /**
     * Only these three icon names count as offline, and a null device gives false; device.icon
     * must not be null, because a switch on a null string throws NullPointerException.
     */
    public static boolean isDeviceOffline(DeviceItem device) {
        if (device != null) {
            switch (device.icon) {
                case "devStatOffline":
                case "devStatUnknown":
                case "devStatInstalling":
                    return true;
            }
        }
        return false;
    }

    /**
     * The null check comes first because isAwayOrEco dereferences its argument.
     */
    public static boolean canChangeSetpoint(DeviceItem device) {
        return (device != null && !isDeviceOffline(device) && !isAwayOrEco(device));
    }

    /**
     * Away is read from structureState and eco from thermostatMode; deviceItem must not be null,
     * though a null structureState just gives false.
     */
    public static boolean isAwayOrEco(DeviceItem deviceItem) {
        return "away".equalsIgnoreCase(deviceItem.structureState)
                || StringUtils.equalsIgnoreCaseNullSafe("eco", deviceItem.thermostatMode);
    }

    /**
     * Trouble icons, including tamper, which isDeviceOffline does not count, replace the default
     * with troubleText, or with statusText when troubleText is null; every other icon keeps the
     * default. The icon must not be null.
     */
    public static String resolveStatusText(String defaultStatusText, DeviceItem deviceItem) {
        String statusText = defaultStatusText;

        if (deviceItem != null) {
            switch (deviceItem.icon) {
                case "devStatOffline":
                case "devStatUnknown":
                case "devStatTamper":
                case "devStatInstalling":
                    statusText = deviceItem.troubleText != null
                            ? deviceItem.troubleText : deviceItem.statusText;
                    break;
                default:
                    break;
            }
        }

        return statusText;
    }

    /**
     * Picks the server key for the heating target from unit and mode: heat gives the single target
     * key, heat-cool the low end and eco the eco low. Cool, off, any other unit or a null item
     * give null. Example: unit "C" with mode "heat-cool" yields "target_temperature_low_c".
     */
    public static String getHeatTargetKey(DeviceItem item) {
        String key = null;

        if (item != null) {
            final String thermostatMode = item.thermostatMode;
            final String shortUnitText = item.shortUnitText;

            if (StringUtils.equalsIgnoreCaseNullSafe(shortUnitText, "F")) {
                if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "heat")) {
                    key = "target_temperature_f";
                } else if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "heat-cool")) {
                    key = "target_temperature_low_f";
                } else if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "eco")) {
                    key = "eco_temperature_low_f";
                }
            } else if (StringUtils.equalsIgnoreCaseNullSafe(shortUnitText, "C")) {
                if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "heat")) {
                    key = "target_temperature_c";
                } else if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "heat-cool")) {
                    key = "target_temperature_low_c";
                } else if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "eco")) {
                    key = "eco_temperature_low_c";
                }
            }
        }

        return key;
    }

    /**
     * Cooling counterpart of getHeatTargetKey: cool gives the single target key, and heat-cool and
     * eco give their high ends; heat and cool share the same single key per unit.
     */
    public static String getCoolTargetKey(DeviceItem item) {
        String key = null;

        if (item != null) {
            final String thermostatMode = item.thermostatMode;
            final String shortUnitText = item.shortUnitText;

            if (StringUtils.equalsIgnoreCaseNullSafe(shortUnitText, "F")) {
                if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "cool")) {
                    key = "target_temperature_f";
                } else if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "heat-cool")) {
                    key = "target_temperature_high_f";
                } else if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "eco")) {
                    key = "eco_temperature_high_f";
                }
            } else if (StringUtils.equalsIgnoreCaseNullSafe(shortUnitText, "C")) {
                if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "cool")) {
                    key = "target_temperature_c";
                } else if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "heat-cool")) {
                    key = "target_temperature_high_c";
                } else if (StringUtils.equalsIgnoreCaseNullSafe(thermostatMode, "eco")) {
                    key = "eco_temperature_high_c";
                }
            }
        }

        return key;
    }

    /**
     * Returns 0, meaning no icon, unless activityText equals "Heating" or "Cooling" ignoring case;
     * a null activityText also gives 0, but item must not be null.
     */
    public static int getHvacActivityIcon(DeviceItem item) {
        final String activityText = item.activityText;
        int icon = 0;

        if ("Heating".equalsIgnoreCase(activityText)) {
            icon = R.drawable.ic_mode_heating;
        } else if ("Cooling".equalsIgnoreCase(activityText)) {
            icon = R.drawable.ic_mode_cooling;
        }

        return icon;
    }

    public static void recordNoCommandMetric(DeviceItem thermostatItem, String commandName) {
        // The event name is "nest_thermostat" only for a non-null Nest item.
        final String eventName = (thermostatItem == null || !thermostatItem.isNest)
                ? "thermostat" : "nest_thermostat";

        // logs which command was missing
        switch (commandName) {
            // Each of the six known command names logs a "rest_client_no_command" event labelled
            // with that name and value 1; any other name logs nothing, and commandName must not be
            // null for the switch.
            case "thermo_set_fan":
                AnalyticsManager.getInstance().logEvent(eventName, "rest_client_no_command", "thermo_set_fan", 1L);
                break;
            case "thermostatFanMode":
                AnalyticsManager.getInstance().logEvent(eventName, "rest_client_no_command", "thermostatFanMode", 1L);
                break;
            case "thermo_set_mode":
                AnalyticsManager.getInstance().logEvent(eventName, "rest_client_no_command", "thermo_set_mode", 1L);
                break;
            case "thermostatMode":
                AnalyticsManager.getInstance().logEvent(eventName, "rest_client_no_command", "thermostatMode", 1L);
                break;
            case "setpointCooling":
                AnalyticsManager.getInstance().logEvent(eventName, "rest_client_no_command", "setpointCooling", 1L);
                break;
            case "setpointHeating":
                AnalyticsManager.getInstance().logEvent(eventName, "rest_client_no_command", "setpointHeating", 1L);
                break;
            default:
                break;
        }
    }
}
