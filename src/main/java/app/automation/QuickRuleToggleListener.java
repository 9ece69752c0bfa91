/*
 * Sends a quick rule's new on/off state when its switch changes. The captured state is turned into
 * string parameters, with the keypad disarm rule using its active flags and others using their
 * stay flags plus light schedule values. The device category's name then picks one action class,
 * records an analytics event and runs the action; after that the detail fragment is asked to
 * update its rules. Categories not matched by any branch send nothing but still trigger the
 * update.
 */
package app.automation;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;

import app.automation.QuickRuleDetailFragment.QuickRule;
import app.automation.QuickRuleDetailFragment.QuickRuleValue;
import app.automation.QuickRuleDetailFragment.QuickRuleState;

/**
 * All values come from the rule at bind time; a change the server makes after that is not seen
 * until the row is bound again.
 */
public final class QuickRuleToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final RuleViewHolder holder;
    public final QuickRuleValue ruleValues;
    public final QuickRuleState ruleState;
    public final QuickRule rule;
    public final DeviceCategory device;

    public QuickRuleToggleListener(RuleViewHolder quickRuleViewHolder, QuickRuleValue quickRuleLabels, QuickRuleState quickRuleState, QuickRule quickRule, DeviceCategory deviceType) {
        this.holder = quickRuleViewHolder;
        this.ruleValues = quickRuleLabels;
        this.ruleState = quickRuleState;
        this.rule = quickRule;
        this.device = deviceType;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String homeSetting;
        String awaySetting;
        String homeValue;
        String awayValue;
        String onTimeType;
        String onTimeValue;
        String offTimeType;
        String offTimeValue;
        String startTime;
        String endTime;
        // The keypad disarm rule sends its active flags and carries no light schedule values
        if (Intrinsics.areEqual(this.ruleValues.action, "changeRule_disarmOnUnlockFromKeypad")) {
            homeSetting = String.valueOf(this.ruleState.homeActive);
            awaySetting = String.valueOf(this.ruleState.awayActive);
            homeValue = null;
            awayValue = null;
            onTimeType = null;
            onTimeValue = null;
            offTimeType = null;
            offTimeValue = null;
            startTime = null;
            endTime = null;
        } else {
            // Boolean and value fields become text via String.valueOf, for example true becomes
            // "true".
            homeSetting = String.valueOf(this.ruleState.stayHomeEnabled);
            awaySetting = String.valueOf(this.ruleState.stayAwayEnabled);
            homeValue = String.valueOf(this.ruleState.homeValue);
            awayValue = String.valueOf(this.ruleState.awayValue);
            onTimeType = this.ruleState.onTimeType;
            onTimeValue = this.ruleState.onTimeValue;
            offTimeType = this.ruleState.offTimeType;
            offTimeValue = this.ruleState.offTimeValue;
            startTime = this.ruleState.startTime;
            endTime = this.ruleState.endTime;
        }
        QuickRuleDetailFragment quickRuleFragment = this.holder.fragment;
        QuickRuleValue quickRuleLabels = this.ruleValues;
        QuickRuleState quickRuleState = this.ruleState;
        QuickRule quickRule = this.rule;
        DeviceCategory deviceType = this.device;
        String deviceId = quickRuleState.deviceId;
        String action = quickRuleLabels.action;
        String chimeIds = quickRuleState.chimeIds;
        // The labels' quickToneId wins; the rule's own toneId is sent only when it is null.
        String toneId = quickRuleLabels.quickToneId;
        if (toneId == null) {
            toneId = quickRule.toneId;
        }
        // The switch's new position is what is sent, not the stored enabled flag.
        String checked = isChecked ? "true" : "false";
        // Categories are compared by enum constant name; each name matches at most one branch.
        String name = deviceType.name();
        String fixedRule = String.valueOf(quickRuleState.fixedRule);
        String fixedFlag = String.valueOf(quickRuleState.fixedFlag);
        String fixedValue = quickRuleState.fixedValue;
        String blockRule = String.valueOf(quickRuleState.blockRule);
        String blockValue = String.valueOf(quickRuleState.blockValue);
        String blockText = quickRuleState.blockText;
        if (quickRuleFragment == null) {
            throw null;
        } else if (action == null) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            throw null;
        } else if (Intrinsics.areEqual(name, DeviceCategory.PANEL.name())) {
            quickRuleFragment.getAnalytics().logEvent("quick_rule", "user_select", "qr_panel_toggle", 1L);
            // The panel action needs only the action and the new state.
            new PanelRuleAction().execute(action, checked);
        } else if (Intrinsics.areEqual(name, DeviceCategory.SENSORS.name())) {
            quickRuleFragment.getAnalytics().logEvent("quick_rule", "user_select", "qr_sensor_toggle", 1L);
            // Sensors, cameras and locks share this same thirteen-value list in the same order,
            // ending with the fixed and block values.
            new SensorRuleAction().execute(deviceId, action, homeSetting, awaySetting, chimeIds, toneId, checked, fixedRule, fixedFlag, fixedValue, blockRule, blockValue, blockText);
        } else if (Intrinsics.areEqual(name, DeviceCategory.CAMERAS.name())) {
            quickRuleFragment.getAnalytics().logEvent("quick_rule", "user_select", "qr_camera_toggle", 1L);
            new CameraRuleAction().execute(deviceId, action, homeSetting, awaySetting, chimeIds, toneId, checked, fixedRule, fixedFlag, fixedValue, blockRule, blockValue, blockText);
        } else if (Intrinsics.areEqual(name, DeviceCategory.LIGHTS.name())) {
            quickRuleFragment.getAnalytics().logEvent("quick_rule", "user_select", "qr_light_toggle", 1L);
            LightRuleAction lightRuleAction = new LightRuleAction();
            // Lights get the home and away values and the schedule times in place of the chime,
            // tone, fixed and block values.
            lightRuleAction.execute(deviceId, action, homeSetting, awaySetting, checked, homeValue, awayValue, onTimeType, onTimeValue, offTimeType, offTimeValue, startTime, endTime);
        } else if (Intrinsics.areEqual(name, DeviceCategory.LOCKS.name())) {
            quickRuleFragment.getAnalytics().logEvent("quick_rule", "user_select", "qr_lock_toggle", 1L);
            new LockRuleAction().execute(deviceId, action, homeSetting, awaySetting, chimeIds, toneId, checked, fixedRule, fixedFlag, fixedValue, blockRule, blockValue, blockText);
        }
        // Runs after every branch, including a category with no action, so the list is refreshed
        // after each toggle.
        quickRuleFragment.updateRules();
    }
}
