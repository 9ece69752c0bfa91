/*
 * Maps one history event to an Android drawable resource id, choosing first by the device type
 * string and then by the event's value, its variable and, for some types, the device's tags.
 * Sensor and lighting events look up the device by id in the shared user object's sensor or
 * lighting group. Barrier, chime and doorlock events break out of the main switch into shared code
 * after it, which looks the device up through the panel state and tells the three apart by tag
 * keywords. Panel, camera, thermostat and doorbell events are decided from the event fields alone.
 * Unknown device types yield 0, and each branch has a fallback icon for values it does not list.
 */
package app.history.icons;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.HistoryEventsList;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state of its own; each call reads the singleton user object afresh, so the same event
 * can map to a different icon once that shared state changes.
 */
public final class HistoryIconMapper {
    /**
     * deviceType must be non-null, because a switch on a null string throws NullPointerException;
     * it is matched exactly and case-sensitively, so "Sensor" or "ip camera" falls to the default
     * and returns 0.
     */
    public final int getHistoryIcon(HistoryEventsList historyEventsList, String deviceType) {
        switch (deviceType) {
            case "sensor": {
                SensorIconHelper defaultValues = SensorIconHelper.INSTANCE;
                String value = historyEventsList.value;
                String deviceId = historyEventsList.deviceId;
                // The tags come from the live sensor group, not from the event, so a sensor
                // missing from the group resolves to null and is handled as having empty tags.
                DeviceItem deviceItem = PulseUserObject.getInstance().state.sensorGroup.findItem(deviceId);
                String tags;
                // A missing device and missing tags both become an empty string, so the contains
                // checks below run without null tests and all fall through to the generic sensor
                // icons.
                if (deviceItem == null || (tags = deviceItem.getTags()) == null) {
                    tags = "";
                }
                // Tag checks are case-sensitive substring tests tried in this order, and the first
                // hit wins; for example tags "motion,doorWindow" pick the motion icons. The value
                // switches below need a non-null value, since switching on a null string throws.
                if (StringsKt.contains(tags, "motion", false)) {
                    switch (value) {
                        case "Motion":
                            return R.drawable.motion_sensor_motion;
                        case "ALARM":
                        case "Burglary Alarm":
                            return R.drawable.motion_sensor_alarm;
                        case "Offline":
                            return R.drawable.motion_sensor_offline;
                        default:
                            // Any unlisted value, including "Tripped", shows the ok motion icon.
                            return R.drawable.motion_sensor_ok;
                    }
                } else if (StringsKt.contains(tags, "doorWindow", false)) {
                    switch (value) {
                        case "Open":
                            return R.drawable.door_window_sensor_open;
                        case "ALARM":
                        case "Burglary Alarm":
                            return R.drawable.door_window_sensor_alarm;
                        case "Offline":
                            return R.drawable.door_window_sensor_offline;
                        default:
                            return R.drawable.door_window_sensor_closed;
                    }
                } else if (StringsKt.contains(tags, "glass", false)) {
                    switch (value) {
                        // Glass-break sensors list no open or motion state, so "Open" or "Motion"
                        // values get the ok icon.
                        case "ALARM":
                        case "Burglary Alarm":
                            return R.drawable.glassbreak_sensor_alarm;
                        case "Offline":
                            return R.drawable.glassbreak_sensor_offline;
                        default:
                            return R.drawable.glassbreak_sensor_ok;
                    }
                } else if (StringsKt.contains(tags, "flood", false)) {
                    // Flood, water-flow, temperature and fire sensors also treat "Tripped" as an
                    // alarm, unlike motion, door/window and glass-break sensors, where it falls to
                    // the default icon.
                    switch (value) {
                        case "ALARM":
                        case "Tripped":
                        case "Burglary Alarm":
                            return R.drawable.flood_sensor_alarm;
                        case "Offline":
                            return R.drawable.flood_sensor_offline;
                        default:
                            return R.drawable.flood_sensor_ok;
                    }
                } else if (StringsKt.contains(tags, "waterflow", false)) {
                    switch (value) {
                        case "ALARM":
                        case "Tripped":
                        case "Burglary Alarm":
                            return R.drawable.water_sensor_alarm;
                        case "Offline":
                            return R.drawable.water_sensor_offline;
                        default:
                            return R.drawable.water_sensor_ok;
                    }
                } else if (StringsKt.contains(tags, "temperature", false) || StringsKt.contains(tags, "freeze", false) || StringsKt.contains(tags, "heat", false)) {
                    switch (value) {
                        case "ALARM":
                        case "Tripped":
                        case "Burglary Alarm":
                            return R.drawable.temperature_sensor_alarm;
                        case "Offline":
                            return R.drawable.temperature_sensor_offline;
                        default:
                            return R.drawable.temperature_sensor_ok;
                    }
                } else if (StringsKt.contains(tags, "shock", false)) {
                    // Shock sensors keep "Tripped" apart from alarms: alarms use the generic alarm
                    // drawable, while Tripped has its own shock icon.
                    switch (value) {
                        case "ALARM":
                        case "Burglary Alarm":
                            return R.drawable.generic_sensor_alarm;
                        case "Offline":
                            return R.drawable.shock_sensor_offline;
                        case "Tripped":
                            return R.drawable.shock_sensor_tripped;
                        default:
                            return R.drawable.shock_sensor_ok;
                    }
                } else if (StringsKt.contains(tags, "fire", false)) {
                    switch (value) {
                        case "ALARM":
                        case "Tripped":
                        case "Burglary Alarm":
                            return R.drawable.fire_sensor_alarm;
                        case "Offline":
                            return R.drawable.fire_sensor_offline;
                        default:
                            return R.drawable.fire_sensor_ok;
                    }
                } else if (StringsKt.contains(tags, "co", false)) {
                    switch (value) {
                        case "Okay":
                            return R.drawable.co_sensor_ok;
                        case "ALARM":
                        case "Tripped":
                        case "Burglary Alarm":
                            return R.drawable.co_sensor_alarm;
                        case "Offline":
                            return R.drawable.co_sensor_offline;
                        default:
                            // Only "Okay" gets the ok icon here; other unlisted values get the
                            // plain CO sensor drawable instead.
                            return R.drawable.sensor_co;
                    }
                } else {
                    // Sensors with no recognised tag, including those not found in the group, use
                    // generic icons, where Motion and Open share the open icon.
                    switch (value) {
                        case "Motion":
                        case "Open":
                            return R.drawable.generic_sensor_open;
                        case "ALARM":
                        case "Tripped":
                        case "Burglary Alarm":
                            return R.drawable.generic_sensor_alarm;
                        case "Offline":
                            return R.drawable.generic_sensor_offline;
                        default:
                            // Unlisted values on an untagged sensor show the generic sensor event
                            // icon.
                            return R.drawable.ic_sensor_event;
                    }
                }
            }
            // Barrier, chime and doorlock leave the switch and are resolved by the shared
            // tag-based code after it.
            case "barrier":
                break;
            case "chime":
                break;
            case "panel": {
                String value = historyEventsList.value;
                String variable = historyEventsList.variable;
                String states = historyEventsList.tags;
                // Alarm takes priority over everything else: a breached-zones variable or a tag
                // list containing ",alarm" returns the alarm icon whatever the value is. Because
                // of the leading comma, tags "armed,alarm" match but tags that start with "alarm"
                // do not.
                if (Intrinsics.areEqual("breached-zones", variable) || (states != null && StringsKt.contains(states, ",alarm", false))) {
                    return R.drawable.security_alarm;
                }
                // A trouble-list event with any non-null value shows offline; with a null value it
                // falls to the generic icon below.
                if (Intrinsics.areEqual("trouble-list", variable) && value != null) {
                    return R.drawable.security_offline;
                }
                if (value == null) {
                    return R.drawable.ic_security_generic;
                }
                // All three arming modes share one armed icon; "Disarmed with Alarm" gets its own
                // orange icon, separate from the alarm icon returned above.
                switch (value) {
                    case "Away":
                    case "Stay":
                    case "Night Stay":
                        return R.drawable.security_armed;
                    case "Disarmed with Alarm":
                        return R.drawable.security_alarm_orange;
                    case "Offline":
                        return R.drawable.security_offline;
                    case "Disarmed":
                        return R.drawable.security_disarmed;
                    default:
                        return R.drawable.ic_security_generic;
                }
            }
            case "ip,camera": {
                String value = historyEventsList.value;
                String variable = historyEventsList.variable;
                // The value is checked before the variable, so a Motion value on a video-clip
                // event still shows the motion icon.
                if (Intrinsics.areEqual("Motion", value)) {
                    return R.drawable.camera_motion;
                } else if (Intrinsics.areEqual("No Motion", value)) {
                    return R.drawable.camera_nomotion;
                }
                // The chained tests run video-clip, then snapshot, then the Offline value, so an
                // Offline value on a snapshot event shows the snapshot icon; anything else gets
                // the no-motion camera icon.
                return Intrinsics.areEqual("video-clip", variable) ? R.drawable.video_clip : Intrinsics.areEqual("snapshot", variable) ? R.drawable.snapshot : Intrinsics.areEqual("Offline", value) ? R.drawable.camera_offline : R.drawable.camera_nomotion;
            }
            case "thermostat": {
                String value = historyEventsList.value;
                String variable = historyEventsList.variable;
                // The variable chooses the icon family; within system-status only Cooling and
                // Heating have icons, and any other value shows the off icon.
                if (Intrinsics.areEqual("system-status", variable)) {
                    if (Intrinsics.areEqual("Cooling", value)) {
                        return R.drawable.ic_mode_cooling;
                    }
                    return Intrinsics.areEqual("Heating", value) ? R.drawable.ic_mode_heating : R.drawable.ic_mode_off;
                } else if (Intrinsics.areEqual("system-mode", variable)) {
                    if (Intrinsics.areEqual("Auto", value)) {
                        return R.drawable.thermo_mode_auto;
                    } else if (Intrinsics.areEqual("Cool", value)) {
                        return R.drawable.ic_mode_cool;
                    } else if (Intrinsics.areEqual("Heat", value)) {
                        return R.drawable.ic_mode_heat;
                    }
                    // Unlisted mode values fall back to the generic thermostat icon rather than
                    // the off icon.
                    return Intrinsics.areEqual("Off", value) ? R.drawable.ic_mode_off : R.drawable.thermostats_generic;
                } else if (Intrinsics.areEqual("fan-mode", variable)) {
                    // The auto fan icon needs the value to pass both the hash test and the equals
                    // test against "Auto"; null or any other value shows the fan-on icon.
                    return (value == null || value.hashCode() != 2052559 || !value.equals("Auto")) ? R.drawable.ic_fan_mode_on : R.drawable.ic_fan_mode_auto;
                } else if (Intrinsics.areEqual("cool-setpoint", variable)) {
                    return R.drawable.thermostats_cool_setpoint;
                } else if (Intrinsics.areEqual("heat-setpoint", variable)) {
                    return R.drawable.thermostats_heat_setpoint;
                } else if (Intrinsics.areEqual("Offline", value)) {
                    return R.drawable.thermostats_offline;
                }
                return R.drawable.thermostats_generic;
            }
            case "lighting": {
                String value = historyEventsList.value;
                // A null value skips the whole lookup and returns the plain light event icon at
                // the end.
                if (value != null) {
                    String deviceId = historyEventsList.deviceId;
                    DeviceItem deviceItem = PulseUserObject.getInstance().state.lightingGroup.findItem(deviceId);
                    String subtype = null;
                    if (deviceItem != null) {
                        String tags = deviceItem.getTags();
                        // The subtype is everything after the first "subtype." up to the end of
                        // the tags, e.g. tags "light,subtype.dimmer" give "dimmer"; text after it
                        // stays attached, so "subtype.dimmer,x" gives "dimmer,x".
                        if (tags != null && StringsKt.contains(tags, "subtype.", false)) {
                            // 8 is the length of "subtype."
                            subtype = tags.substring(tags.indexOf("subtype.") + 8);
                        }
                    }
                    if (subtype == null) {
                        // Lights without a subtype tag, or not found in the lighting group, are
                        // looked up under this key.
                        subtype = "no_subtype";
                    }
                    // When no bundle is stored for the key, the lookup yields null and the method
                    // returns the plain light event icon.
                    DeviceSubtypeIconHelper.IconBundle iconSet = DeviceSubtypeIconHelper.iconBundles.get(subtype);
                    if (iconSet != null) {
                        // These three names are matched untrimmed, before the dimmer-level switch
                        // below.
                        switch (value) {
                            case "Offline":
                                return iconSet.offlineIcon;
                            case "On":
                                return iconSet.onIconFull;
                            case "Online":
                                return iconSet.onIcon100;
                            default:
                                break;
                        }
                        // otherwise the value is a dimmer level between 0.1 and 1.0
                        switch (value.trim()) {
                            case "0.1":
                                return iconSet.onIcon10;
                            case "0.2":
                                return iconSet.onIcon20;
                            case "0.3":
                                return iconSet.onIcon30;
                            case "0.4":
                                return iconSet.onIcon40;
                            case "0.5":
                                return iconSet.onIcon50;
                            case "0.6":
                                return iconSet.onIcon60;
                            case "0.7":
                                return iconSet.onIcon70;
                            case "0.8":
                                return iconSet.onIcon80;
                            case "0.9":
                                return iconSet.onIcon90;
                            case "1.0":
                                return iconSet.onIcon100Full;
                            default:
                                return iconSet.offIcon;
                        }
                    }
                }
                return R.drawable.ic_light_event;
            }
            case "doorbell": {
                String value = historyEventsList.value;
                String variable = historyEventsList.variable;
                if (Intrinsics.areEqual("Motion", value)) {
                    return R.drawable.doorbell_motion;
                } else if (Intrinsics.areEqual("Offline", value)) {
                    return R.drawable.doorbell_offline;
                } else if (Intrinsics.areEqual("video-clip", variable)) {
                    return R.drawable.video_clip;
                } else if (Intrinsics.areEqual("snapshot", variable)) {
                    return R.drawable.snapshot;
                }
                return R.drawable.doorbell_no_motion;
            }
            case "doorlock":
                break;
            default:
                // Device types not listed above get 0 instead of a drawable id.
                return 0;
        }
        // barrier, chime and doorlock devices are told apart by their tags
        String value = historyEventsList.value;
        String variable = historyEventsList.variable;
        // Boolean.parseBoolean gives true only for the text "true" in any letter case; null or
        // anything else counts as no warning.
        boolean inTrouble = Boolean.parseBoolean(historyEventsList.isWarning);
        String deviceId = historyEventsList.deviceId;
        // These three types read their device through the panel state by id rather than through a
        // device group; a missing device or null tags become empty tags and end at the locked icon
        // below.
        DeviceItem deviceItem = PulseUserObject.getInstance().getPanelState(deviceId);
        String tags;
        if (deviceItem == null || (tags = deviceItem.getTags()) == null) {
            tags = "";
        }
        // A "subtype." tag is checked first, so it takes precedence over the doorlock, barrier and
        // chime keywords in the same tags.
        if (StringsKt.contains(tags, "subtype.", false)) {
            // 8 is the length of "subtype."
            String subtype = tags.substring(tags.indexOf("subtype.") + 8);
            // Only the exact subtype "gate" continues; any other subtype, including "gate"
            // followed by more tag text, returns the locked icon.
            if (!Intrinsics.areEqual("gate", subtype)) {
                return R.drawable.locks_locked;
            }
            // An Offline value, a trouble variable or the warning flag each mark the device
            // offline; the branches below use the same three-way test.
            if (Intrinsics.areEqual("Offline", value) || Intrinsics.areEqual("trouble", variable) || inTrouble) {
                return R.drawable.tile_gate_offline;
            }
            // In effect only the values "Open" and "Unlocked" show the gate on tile; Closed,
            // Locked, null and anything else show it off.
            if (!Intrinsics.areEqual("Closed", value) && !Intrinsics.areEqual("Locked", value) && (Intrinsics.areEqual("Open", value) || Intrinsics.areEqual("Unlocked", value))) {
                return R.drawable.tile_gate_on;
            }
            return R.drawable.tile_gate_off;
        } else if (StringsKt.contains(tags, "doorlock", false)) {
            if (Intrinsics.areEqual("Offline", value) || Intrinsics.areEqual("trouble", variable) || inTrouble) {
                return R.drawable.locks_offline;
            } else if (Intrinsics.areEqual("Unlocked", value)) {
                return R.drawable.locks_unlocked;
            }
            Intrinsics.areEqual("Locked", value);
            return R.drawable.locks_locked;
        } else if (StringsKt.contains(tags, "barrier", false)) {
            if (Intrinsics.areEqual("Offline", value) || Intrinsics.areEqual("trouble", variable) || inTrouble) {
                return R.drawable.garage_door_offline;
            } else if (Intrinsics.areEqual("Closed", value) || !Intrinsics.areEqual("Open", value)) {
                return R.drawable.garage_door_closed;
            }
            return R.drawable.garage_door_open;
        } else if (!StringsKt.contains(tags, "chime", false)) {
            // Tags with none of the keywords, including empty tags, show the locked icon.
            return R.drawable.locks_locked;
        } else if (Intrinsics.areEqual("Offline", value) || Intrinsics.areEqual("trouble", variable) || inTrouble) {
            return R.drawable.chime_offline;
        } else if (!Intrinsics.areEqual("Online", value)) {
            if (Intrinsics.areEqual("play", variable)) {
                return R.drawable.chime_play;
            } else if (Intrinsics.areEqual("volume", variable)) {
                try {
                    // Volume is parsed as a trimmed integer and grouped by tens, e.g. " 47 " gives
                    // 47 and the 40 icon; exactly 100 gets the 100 icon, and values below 10,
                    // above 100 or negative get the off icon.
                    switch (Integer.parseInt(value.trim())) {
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                            return R.drawable.chime_on_10;
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                            return R.drawable.chime_on_20;
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                            return R.drawable.chime_on_30;
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                            return R.drawable.chime_on_40;
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 59:
                            return R.drawable.chime_on_50;
                        case 60:
                        case 61:
                        case 62:
                        case 63:
                        case 64:
                        case 65:
                        case 66:
                        case 67:
                        case 68:
                        case 69:
                            return R.drawable.chime_on_60;
                        case 70:
                        case 71:
                        case 72:
                        case 73:
                        case 74:
                        case 75:
                        case 76:
                        case 77:
                        case 78:
                        case 79:
                            return R.drawable.chime_on_70;
                        case 80:
                        case 81:
                        case 82:
                        case 83:
                        case 84:
                        case 85:
                        case 86:
                        case 87:
                        case 88:
                        case 89:
                            return R.drawable.chime_on_80;
                        case 90:
                        case 91:
                        case 92:
                        case 93:
                        case 94:
                        case 95:
                        case 96:
                        case 97:
                        case 98:
                        case 99:
                            return R.drawable.chime_on_90;
                        case 100:
                            return R.drawable.chime_on_100;
                        default:
                            return R.drawable.chime_off;
                    }
                } catch (NumberFormatException e) {
                    e.getMessage();
                }
            }
            // Chime events whose variable is neither play nor volume, and volumes that fail to
            // parse, show the off icon.
            return R.drawable.chime_off;
        } else {
            return R.drawable.chime_on_100;
        }
    }
}
