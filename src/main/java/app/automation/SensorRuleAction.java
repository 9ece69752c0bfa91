package app.automation;

import app.dashboard.model.OperationItem;

/**
 * Turns a quick rule of a sensor on or off.
 */
public final class SensorRuleAction {

    public void execute(String deviceId, String action, String homeSetting, String awaySetting, String chimeIds, String toneId,
            String enabled, String fixedRule, String fixedFlag, String fixedValue, String blockRule, String blockValue, String blockText) {
        RuleCommands.send(deviceId, action, RuleCommands.ruleParams(homeSetting, awaySetting, chimeIds, toneId, enabled, fixedRule,
                fixedFlag, fixedValue, blockRule, blockValue, blockText), OperationItem.Category.SENSOR);
    }
}
