package app.automation;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.OperationItem;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a quick rule change of a device as its RRA rule command (the action), with the rule's
 * settings as parameters; the outcome reaches the user object's operation listeners.
 */
final class RuleCommands {

    private RuleCommands() {
    }

    static void send(String deviceId, String action, Map<String, String> params, OperationItem.Category category) {
        PulseUserObject pulseUser = PulseUserObject.getInstance();
        PulseUserData state = pulseUser.state;
        // A setting the rule does not have (null) is left out: the form body takes only values.
        params.values().removeIf(java.util.Objects::isNull);
        for (DeviceItemGroup group : new DeviceItemGroup[]{state.doorGroup, state.lightingGroup, state.sensorGroup, state.cameraGroup}) {
            DeviceItem device = group != null && deviceId != null ? group.findItem(deviceId) : null;
            if (device != null) {
                device.executeCmd("rra", action, params, category, pulseUser.addOperationItemListener, pulseUser.failedOperationItemListener);
                return;
            }
        }
    }

    static Map<String, String> ruleParams(String homeSetting, String awaySetting, String chimeIds, String toneId, String enabled,
            String fixedRule, String fixedFlag, String fixedValue, String blockRule, String blockValue, String blockText) {
        Map<String, String> params = new HashMap<>();
        params.put("homeEnabled", homeSetting);
        params.put("awayEnabled", awaySetting);
        params.put("chimeIds", chimeIds);
        params.put("toneId", toneId);
        params.put("enabled", enabled);
        params.put("fixedRule", fixedRule);
        params.put("fixedFlag", fixedFlag);
        params.put("fixedValue", fixedValue);
        params.put("blockRule", blockRule);
        params.put("blockValue", blockValue);
        params.put("blockText", blockText);
        return params;
    }
}
