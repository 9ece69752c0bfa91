/*
 * Opens the editing dialog for a quick rule when its customize control is tapped. The rule's state
 * picks exactly one of four dialogs, tested in a fixed order: fixed or block rules get the chime
 * schedule dialog, rules with chime ids get the tone picker, rules with an on-time type get the
 * rule change dialog, and all others get the quick values dialog. The detail fragment is passed in
 * as each dialog's listener or target, and the row's context is cast to the activity type whose
 * fragment manager shows the dialog.
 */
package app.automation;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.automation.QuickRuleDetailFragment.QuickRule;
import app.automation.QuickRuleDetailFragment.QuickRuleState;

import com.pelderix.pulse.R;
import com.pelderix.pulse.automation.QRSelectToneDialogFragment;

import androidx.fragment.app.FragmentActivity;

/**
 * Holder, rule and device are captured when the row is bound, so a tap acts on the rule shown at
 * that bind.
 */
public final class QuickRuleClickListener implements View.OnClickListener {
    public final RuleViewHolder holder;
    public final QuickRule rule;
    public final DeviceCategory device;

    public QuickRuleClickListener(RuleViewHolder quickRuleViewHolder, QuickRule quickRule, DeviceCategory deviceType) {
        this.holder = quickRuleViewHolder;
        this.rule = quickRule;
        this.device = deviceType;
    }

    @Override
    public final void onClick(View view) {
        View itemView = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        // The row's context must be the hosting activity; the casts below to
        // BaseAutomationActivity or FragmentActivity fail for any other context.
        Context context = itemView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
        DeviceCategory deviceType = this.device;
        QuickRuleState quickRuleState = this.rule.state;
        // The order of tests sets precedence: a rule with fixedRule true and non-null chimeIds
        // opens the schedule dialog, never the tone picker.
        if (quickRuleState.fixedRule || quickRuleState.blockRule) {
            if (deviceType != null) {
                ChimeScheduleDialog customChimeScheduleDialog = new ChimeScheduleDialog();
                Bundle bundle = new Bundle();
                // The category goes into the arguments as its enum constant name, for example
                // "LOCKS".
                bundle.putString("device", deviceType.name());
                customChimeScheduleDialog.setArguments(bundle);
                QuickRuleDetailFragment scheduleApplyListener = this.holder.fragment;
                if (scheduleApplyListener != null) {
                    // The listener and rule are set as fields rather than arguments, so they are
                    // not kept in the dialog's saved arguments.
                    customChimeScheduleDialog.scheduleApplyListener = scheduleApplyListener;
                    customChimeScheduleDialog.quickRule = this.rule;
                    customChimeScheduleDialog.show(((BaseAutomationActivity) context).getSupportFragmentManager(), "QuickRuleChimeScheduleDialog");
                    return;
                }
                Intrinsics.checkParameterIsNotNull(null, "customQRChimeScheduleDialogFragment");
                throw null;
            }
            Intrinsics.checkParameterIsNotNull(null, "device");
            throw null;
        } else if (this.rule.state.chimeIds != null) {
            QuickRuleDetailFragment quickRuleFragment = this.holder.fragment;
            if (quickRuleFragment != null) {
                QRSelectToneDialogFragment promptDialog = new QRSelectToneDialogFragment();
                // Makes the detail fragment the dialog's target, with request code 0, so the
                // dialog can reach it through getTargetFragment.
                promptDialog.setTargetFragment(quickRuleFragment, 0);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PARAM_TONE_NAMES", this.rule.labels.toneNames);
                bundle.putString("PARAM_DEVICE_ID", this.rule.state.deviceId);
                bundle.putString("PARAM_ACTION", this.rule.labels.action);
                bundle.putString("PARAM_NAME", this.rule.state.name);
                // Both stay flags travel as the strings "true" or "false".
                bundle.putString("PARAM_STAY_HOME_ENABLED_STRING", String.valueOf(this.rule.state.stayHomeEnabled));
                bundle.putString("PARAM_STAY_AWAY_ENABLED_STRING", String.valueOf(this.rule.state.stayAwayEnabled));
                bundle.putString("PARAM_STAY_AWAY_ENABLED", this.rule.labels.offText);
                bundle.putString("PARAM_CHIME_IDS", this.rule.state.chimeIds);
                bundle.putString("PARAM_QUICK_VALUE_TONE_ID", this.rule.labels.quickToneId);
                // Both tone maps are stored as Serializable values; a null map is stored as null.
                bundle.putSerializable("PARAM_TONE_NAME_TO_ID_MAP", this.rule.labels.nameToId);
                bundle.putSerializable("PARAM_TONE_ID_TO_NAME_MAP", this.rule.labels.idToName);
                // Uses the rule's own deviceType, not the adapter's device field used by the other
                // branches.
                bundle.putString("PARAM_DEVICE_TYPE", this.rule.deviceType.name());
                bundle.putString("PARAM_TONE_ID", this.rule.toneId);
                promptDialog.setArguments(bundle);
                promptDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "QuickRuleToneChange");
            } else {
                Intrinsics.checkParameterIsNotNull(null, "listener");
                throw null;
            }
        } else if (this.rule.state.onTimeType != null) {
            QuickRuleDetailFragment quickRuleFragment = this.holder.fragment;
            String scheduleLabel = quickRuleFragment.getString(R.string.schedule);
            Intrinsics.checkExpressionValueIsNotNull(scheduleLabel, "fragment.getString(R.string.schedule)");
            if (deviceType == null) {
                Intrinsics.checkParameterIsNotNull(deviceType, "device");
                throw null;
            } else if (quickRuleFragment != null) {
                // These are class-level fields shared by all instances, so they hold whatever the
                // last tap wrote; they are set before the dialog is created and shown so it reads
                // this rule.
                QuickRuleChangeDialog.quickRuleTypeLabel = scheduleLabel;
                QuickRuleChangeDialog.quickRule = this.rule;
                QuickRuleChangeDialog.customQRDialogListener = quickRuleFragment;
                QuickRuleChangeDialog.deviceType = deviceType;
                QuickRuleChangeDialog quickRuleChangeDialog = new QuickRuleChangeDialog();
                quickRuleChangeDialog.show(((BaseAutomationActivity) context).getSupportFragmentManager(), "QuickRuleDetailDialog");
            } else {
                Intrinsics.checkParameterIsNotNull(null, "onItemClickListener");
                throw null;
            }
        } else {
            QuickRuleDetailFragment quickRuleFragment = this.holder.fragment;
            String scheduleLabel = quickRuleFragment.getString(R.string.schedule);
            Intrinsics.checkExpressionValueIsNotNull(scheduleLabel, "fragment.getString(R.string.schedule)");
            if (deviceType == null) {
                Intrinsics.checkParameterIsNotNull(deviceType, "device");
                throw null;
            } else if (quickRuleFragment != null) {
                // Same pattern as the branch above: class-level fields are filled first, then a
                // new dialog is shown under the same tag.
                QuickValuesDialogFragment.quickRuleType = scheduleLabel;
                QuickValuesDialogFragment.quickRule = this.rule;
                QuickValuesDialogFragment.listener = quickRuleFragment;
                QuickValuesDialogFragment.triggerSource = deviceType;
                QuickValuesDialogFragment quickValuesDialogFragment = new QuickValuesDialogFragment();
                quickValuesDialogFragment.show(((BaseAutomationActivity) context).getSupportFragmentManager(), "QuickRuleDetailDialog");
            } else {
                Intrinsics.checkParameterIsNotNull(null, "onItemClickListener");
                throw null;
            }
        }
    }
}
