package app.automation;

import app.dashboard.model.OperationItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a light's quick rule (its on/off schedule) on or off.
 */
public final class LightRuleAction {

    public void execute(String deviceId, String action, String homeSetting, String awaySetting, String enabled, String homeValue,
            String awayValue, String onTimeType, String onTimeValue, String offTimeType, String offTimeValue, String startTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("homeEnabled", homeSetting);
        params.put("awayEnabled", awaySetting);
        params.put("enabled", enabled);
        params.put("homeValue", homeValue);
        params.put("awayValue", awayValue);
        params.put("startTimeType", onTimeType);
        params.put("startTimeOffset", onTimeValue);
        params.put("endTimeType", offTimeType);
        params.put("endTimeOffset", offTimeValue);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        RuleCommands.send(deviceId, action, params, OperationItem.Category.LIGHT);
    }
}
