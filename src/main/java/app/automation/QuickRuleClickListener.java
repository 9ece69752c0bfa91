package app.automation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.automation.QuickRuleFragment.QuickRule;
import app.automation.QuickRuleFragment.QuickRuleState;

import com.pelderix.pulse.R;

/**
 * Opens the editor for the rule's kind, and the order of checks decides which one. Fixed or block
 * rules get the chime schedule dialog, rules with chimeIds get the tone prompt, rules with
 * onTimeType get the schedule change dialog, and all others get the quick values dialog.
 */
public final class QuickRuleClickListener implements View.OnClickListener {
    public final QuickRuleViewHolder holder;
    public final QuickRule rule;
    public final DeviceType device;

    public QuickRuleClickListener(QuickRuleViewHolder quickRuleViewHolder, QuickRule quickRule, DeviceType deviceType) {
        this.holder = quickRuleViewHolder;
        this.rule = quickRule;
        this.device = deviceType;
    }

    @Override
    public final void onClick(View view) {
        View view2 = this.holder.itemView;
        e.u.c.i_2.a((Object) view2, "itemView");
        // The row's context is cast to the hosting activity below. A row shown in any other
        // activity throws ClassCastException on click.
        Context context = view2.getContext();
        e.u.c.i_2.a((Object) context, "itemView.context");
        DeviceType deviceType = this.device;
        QuickRuleState quickRuleState = this.rule.state;
        if (quickRuleState.fixedRule || quickRuleState.blockRule) {
            DeviceType deviceType2 = this.device;
            if (deviceType2 != null) {
                CustomChimeScheduleDialog customChimeScheduleDialog = new CustomChimeScheduleDialog();
                Bundle bundle = new Bundle();
                // The device is passed by enum name, so the receiver must map it back with
                // valueOf.
                bundle.putString("device", deviceType2.name());
                customChimeScheduleDialog.setArguments(bundle);
                QuickRuleFragment scheduleApplyListener = this.holder.fragment;
                if (scheduleApplyListener != null) {
                    customChimeScheduleDialog.scheduleApplyListener = scheduleApplyListener;
                    customChimeScheduleDialog.quickRule = this.rule;
                    customChimeScheduleDialog.show(((BaseAutomationActivity) context).getSupportFragmentManager(), "QuickRuleChimeScheduleDialog");
                    return;
                }
                e.u.c.i_2.a("customQRChimeScheduleDialogFragment");
                throw null;
            }
            e.u.c.i_2.a("device");
            throw null;
        } else if (this.rule.state.chimeIds != null) {
            PromptDialog.Companion companion = PromptDialog.companion;
            QuickRuleFragment quickRuleFragment = this.holder.fragment;
            if (companion == null) {
                throw null;
            } else if (quickRuleFragment != null) {
                PromptDialog promptDialog = new PromptDialog();
                // The rule fragment is set as the prompt's target with request code 0.
                promptDialog.setTargetFragment(quickRuleFragment, 0);
                Bundle bundle2 = new Bundle();
                // Key names must match the names the prompt reads back from its arguments.
                bundle2.putStringArrayList("PARAM_TONE_NAMES", this.rule.labels.toneNames);
                bundle2.putString("PARAM_DEVICE_ID", this.rule.state.deviceId);
                bundle2.putString("PARAM_ACTION", this.rule.labels.action);
                bundle2.putString("PARAM_NAME", this.rule.state.name);
                // Stay flags travel as "true"/"false" strings. PARAM_STAY_AWAY_ENABLED carries the
                // offText label, not a flag.
                bundle2.putString("PARAM_STAY_HOME_ENABLED_STRING", String.valueOf(this.rule.state.stayHomeEnabled));
                bundle2.putString("PARAM_STAY_AWAY_ENABLED_STRING", String.valueOf(this.rule.state.stayAwayEnabled));
                bundle2.putString("PARAM_STAY_AWAY_ENABLED", this.rule.labels.offText);
                bundle2.putString("PARAM_CHIME_IDS", this.rule.state.chimeIds);
                bundle2.putString("PARAM_QUICK_VALUE_TONE_ID", this.rule.labels.quickToneId);
                bundle2.putSerializable("PARAM_TONE_NAME_TO_ID_MAP", this.rule.labels.nameToId);
                bundle2.putSerializable("PARAM_TONE_ID_TO_NAME_MAP", this.rule.labels.idToName);
                // rule.deviceType must be non-null, or name() throws before the prompt is shown.
                bundle2.putString("PARAM_DEVICE_TYPE", this.rule.deviceType.name());
                bundle2.putString("PARAM_TONE_ID", this.rule.toneId);
                promptDialog.setArguments(bundle2);
                promptDialog.show(((g.o.a.d) context).getSupportFragmentManager(), "QuickRuleToneChange");
            } else {
                e.u.c.i_2.a("listener");
                throw null;
            }
        } else if (this.rule.state.onTimeType != null) {
            QuickRuleChangeDialog companion2 = QuickRuleChangeDialog.companion;
            QuickRuleFragment quickRuleFragment2 = this.holder.fragment;
            String string = quickRuleFragment2.getString(R.string.schedule);
            e.u.c.i_2.a((Object) string, "fragment.getString(R.string.schedule)");
            if (deviceType == null) {
                e.u.c.i_2.a("device");
                throw null;
            } else if (quickRuleFragment2 != null) {
                // Inputs go through static fields, not arguments. They are set before the dialog
                // is created and are shared by every instance.
                QuickRuleChangeDialog.quickRuleTypeLabel = string;
                QuickRuleChangeDialog.quickRule = this.rule;
                QuickRuleChangeDialog.customQRDialogListener = quickRuleFragment2;
                QuickRuleChangeDialog.deviceType = deviceType;
                QuickRuleChangeDialog quickRuleChangeDialog = new QuickRuleChangeDialog();
                quickRuleChangeDialog.show(((BaseAutomationActivity) context).getSupportFragmentManager(), "QuickRuleDetailDialog");
            } else {
                e.u.c.i_2.a("onItemClickListener");
                throw null;
            }
        } else {
            QuickValuesDialogFragment companion3 = QuickValuesDialogFragment.companion;
            QuickRuleFragment quickRuleFragment3 = this.holder.fragment;
            String string2 = quickRuleFragment3.getString(R.string.schedule);
            e.u.c.i_2.a((Object) string2, "fragment.getString(R.string.schedule)");
            if (deviceType == null) {
                e.u.c.i_2.a("device");
                throw null;
            } else if (quickRuleFragment3 != null) {
                // Same static hand-off as the schedule dialog. quickRuleType is the schedule label
                // string, not a device type.
                QuickValuesDialogFragment.quickRuleType = string2;
                QuickValuesDialogFragment.quickRule = this.rule;
                QuickValuesDialogFragment.listener = quickRuleFragment3;
                QuickValuesDialogFragment.triggerSource = deviceType;
                QuickValuesDialogFragment quickValuesDialogFragment = new QuickValuesDialogFragment();
                quickValuesDialogFragment.show(((BaseAutomationActivity) context).getSupportFragmentManager(), "QuickRuleDetailDialog");
            } else {
                e.u.c.i_2.a("onItemClickListener");
                throw null;
            }
        }
    }
}
