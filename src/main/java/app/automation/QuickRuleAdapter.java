/*
 * Binds each QuickRule in the list to a row inflated from item_quick_rule, showing its title,
 * on/off switch, optional device name and, for enabled rules outside the panel category, a status
 * line and a customize control. The list, the detail fragment and the device category are held by
 * the adapter; the fragment is handed to every RuleViewHolder so the row listeners can reach it
 * later. Each bind first detaches the row's old listeners, then sets text and visibility, and only
 * then attaches a new click listener and toggle listener built from this row's rule.
 */
package app.automation;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.automation.QuickRuleDetailFragment.QuickRule;
import app.automation.QuickRuleDetailFragment.QuickRuleValue;
import app.automation.QuickRuleDetailFragment.QuickRuleState;

import com.pelderix.pulse.R;

import java.util.List;
import java.util.Map;

/**
 * Rows are recycled, so every bind must set each view's text and visibility again, or a row keeps
 * values from the rule it showed before.
 */
public final class QuickRuleAdapter extends RecyclerView.Adapter<RuleViewHolder> {
    public final List<QuickRule> items;
    public final QuickRuleDetailFragment fragment;
    /**
     * Read on every bind and copied into that row's listeners, so a new value only reaches rows
     * bound after the change.
     */
    public DeviceCategory device;

    /**
     * All three arguments are required; a null one ends construction with an exception naming it.
     */
    public QuickRuleAdapter(List<QuickRule> list, DeviceCategory deviceType, QuickRuleDetailFragment quickRuleFragment) {
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(list, "data");
            throw null;
        } else if (deviceType == null) {
            Intrinsics.checkParameterIsNotNull(deviceType, "device");
            throw null;
        } else if (quickRuleFragment != null) {
            this.items = list;
            this.device = deviceType;
            this.fragment = quickRuleFragment;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "fragment");
            throw null;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RuleViewHolder quickRuleViewHolder, int position) {
        String enabledText = null;
        if (quickRuleViewHolder != null) {
            // The position indexes straight into items, so the list must not shrink between
            // getItemCount and this call.
            QuickRule quickRule = this.items.get(position);
            DeviceCategory deviceType = this.device;
            if (quickRule == null) {
                Intrinsics.checkParameterIsNotNull(quickRule, "quickRule");
                throw null;
            } else if (deviceType != null) {
                QuickRuleValue labels = quickRule.labels;
                QuickRuleState state = quickRule.state;
                boolean enabled = state.enabled;
                String action = labels.action;
                boolean homeActive = state.homeActive;
                boolean awayActive = state.awayActive;
                String ruleDescription = "quickRuleValue- " + labels + "\nquickRuleState- " + state;
                // Both listeners are removed before setChecked below, so that setting the switch
                // for a recycled row does not fire the previous row's toggle listener and send a
                // rule change for the wrong rule.
                quickRuleViewHolder.customizeView.setOnClickListener(null);
                quickRuleViewHolder.enabledToggle.setOnCheckedChangeListener(null);
                TextView titleView = quickRuleViewHolder.titleView;
                Intrinsics.checkExpressionValueIsNotNull(titleView, "quickRuleTitle");
                titleView.setText(labels.title);
                SwitchCompat enabledToggle = quickRuleViewHolder.enabledToggle;
                Intrinsics.checkExpressionValueIsNotNull(enabledToggle, "toggleEnable");
                enabledToggle.setChecked(enabled);
                // The name view is hidden when there is no device
                // name, so a recycled row does not show the previous row's name.
                if (state.deviceName != null) {
                    TextView deviceNameView = quickRuleViewHolder.deviceNameView;
                    Intrinsics.checkExpressionValueIsNotNull(deviceNameView, "deviceItemName");
                    deviceNameView.setText(state.deviceName);
                    TextView nameView = quickRuleViewHolder.deviceNameView;
                    Intrinsics.checkExpressionValueIsNotNull(nameView, "deviceItemName");
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    TextView deviceNameView = quickRuleViewHolder.deviceNameView;
                    Intrinsics.checkExpressionValueIsNotNull(deviceNameView, "deviceItemName");
                    deviceNameView.setVisibility(View.GONE);
                }
                // A disabled rule, or any rule in the panel category, shows neither the status
                // line nor the customize control.
                if (!state.enabled || deviceType == DeviceCategory.PANEL) {
                    TextView enabledLabel = quickRuleViewHolder.enabledLabel;
                    Intrinsics.checkExpressionValueIsNotNull(enabledLabel, "enabledRule");
                    enabledLabel.setVisibility(View.GONE);
                    TextView customizeView = quickRuleViewHolder.customizeView;
                    Intrinsics.checkExpressionValueIsNotNull(customizeView, "quickRulesCustomize");
                    customizeView.setVisibility(View.GONE);
                } else {
                    TextView enabledLabel = quickRuleViewHolder.enabledLabel;
                    Intrinsics.checkExpressionValueIsNotNull(enabledLabel, "enabledRule");
                    enabledLabel.setVisibility(View.VISIBLE);
                    TextView customizeView = quickRuleViewHolder.customizeView;
                    Intrinsics.checkExpressionValueIsNotNull(customizeView, "quickRulesCustomize");
                    customizeView.setVisibility(View.VISIBLE);
                    // For the keypad disarm rule: both flags true gives the shared both-active
                    // text, only homeActive gives onText, and every other case, including both
                    // false, gives offText.
                    if (Intrinsics.areEqual(action, "changeRule_disarmOnUnlockFromKeypad")) {
                        if (homeActive && awayActive) {
                            enabledText = quickRuleViewHolder.fragment.getString(R.string.while_both_system_rules_active);
                        } else if (homeActive) {
                            enabledText = labels.onText;
                        } else {
                            enabledText = labels.offText;
                        }
                    } else if (state.fixedRule || state.blockRule) {
                        enabledText = labels.onText;
                    } else if (state.stayHomeEnabled && state.stayAwayEnabled) {
                        enabledText = quickRuleViewHolder.fragment.getString(R.string.while_both_rules_active);
                    } else if (labels.onText != null && state.stayHomeEnabled) {
                        enabledText = labels.onText;
                    } else if (labels.offText != null && state.stayAwayEnabled) {
                        enabledText = labels.offText;
                    } else {
                        // Last choice: the tone name for this rule's toneId; an absent map or an
                        // unknown id leaves the text null.
                        Map idToName = labels.idToName;
                        if (idToName != null) {
                            enabledText = (String) idToName.get(quickRule.toneId);
                        }
                    }
                    TextView labelView = quickRuleViewHolder.enabledLabel;
                    Intrinsics.checkExpressionValueIsNotNull(labelView, "enabledRule");
                    // A null result becomes an empty string, which also clears text left by a
                    // recycled row.
                    labelView.setText(enabledText == null ? "" : enabledText);
                }
                // Attached even when the customize view is hidden, so the listener is in place if
                // the view is shown later.
                quickRuleViewHolder.customizeView.setOnClickListener(new QuickRuleClickListener(quickRuleViewHolder, quickRule, deviceType));
                quickRuleViewHolder.enabledToggle.setOnCheckedChangeListener(new QuickRuleToggleListener(quickRuleViewHolder, labels, state, quickRule, deviceType));
                return;
            } else {
                Intrinsics.checkParameterIsNotNull(null, "device");
                throw null;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
    }

    @Override
    public RuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // passed only for layout parameters.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quick_rule, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            // Every holder gets the same fragment, which the click, toggle and tone flows use as
            // their listener and string source.
            return new RuleViewHolder(view, this.fragment);
        }
        Intrinsics.checkParameterIsNotNull(null, "parent");
        throw null;
    }
}
