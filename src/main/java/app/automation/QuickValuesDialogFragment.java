package app.automation;

import kotlin.Metadata;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.ui.ViewIds;

import com.pelderix.pulse.R;

import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u000e2\u00020\u0001:\u0002\u000e\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\bH\u0002\u00a8\u0006\u0010", d2 = {"Lcom/pelderix/pulse/automation/CustomQuickValuesDialogFragment;",
        "Landroidx/fragment/app/DialogFragment;", "()V", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState",
        "Landroid/os/Bundle;", "onPositiveClick", "", "quickRuleState",
        "Lcom/pelderix/pulse/automation/QuickRuleDetailFragment$QuickRuleState;", "quickRuleValue",
        "Lcom/pelderix/pulse/automation/QuickRuleDetailFragment$QuickRuleValue;", "showNoSelectionDialog",
        "Companion", "CustomQRDialogListener", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class QuickValuesDialogFragment extends androidx.fragment.app.DialogFragment {
    public static QuickRuleDetailFragment.QuickRule quickRule;
    public static String quickRuleType;
    public static boolean switchOnState;
    public static boolean switchOffState;
    public static boolean isDisarmRule;
    public static QuickRuleListener listener;
    public static DeviceCategory triggerSource = DeviceCategory.SENSORS;
    public static final QuickValuesDialogFragment Companion = null;

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

        QuickRuleDetailFragment.QuickRule quickRule = QuickValuesDialogFragment.quickRule;
        if (quickRule == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quickRule");
            throw null;
        }
        final QuickRuleDetailFragment.QuickRuleState quickRuleState = quickRule.state;
        final QuickRuleDetailFragment.QuickRuleValue quickRuleLabels = quickRule.labels;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        Activity activity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.custom_dialog_quick_rules, null);
        if (dialogView != null) {
            TextView typeView = (TextView) dialogView.findViewById(ViewIds.quickRuleType);
            Intrinsics.checkExpressionValueIsNotNull(typeView, "quickRuleType");
            typeView.setText(QuickValuesDialogFragment.quickRuleType);
            SwitchCompat onToggle = (SwitchCompat) dialogView.findViewById(ViewIds.switchOnToggle);
            Intrinsics.checkExpressionValueIsNotNull(onToggle, "switchOnToggle");
            onToggle.setText(quickRuleLabels.onLabel);
            SwitchCompat offToggle = (SwitchCompat) dialogView.findViewById(ViewIds.switchOffToggle);
            Intrinsics.checkExpressionValueIsNotNull(offToggle, "switchOffToggle");
            offToggle.setText(quickRuleLabels.offLabel);
            if (Intrinsics.areEqual(quickRuleLabels.ruleKey, "changeRule_disarmOnUnlockFromKeypad")) {
                SwitchCompat onSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.switchOnToggle);
                Intrinsics.checkExpressionValueIsNotNull(onSwitch, "switchOnToggle");
                onSwitch.setChecked(quickRuleState.disarmOnState);
                SwitchCompat offSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.switchOffToggle);
                Intrinsics.checkExpressionValueIsNotNull(offSwitch, "switchOffToggle");
                offSwitch.setChecked(quickRuleState.disarmOffState);
                QuickValuesDialogFragment.switchOnState = quickRuleState.disarmOnState;
                QuickValuesDialogFragment.switchOffState = quickRuleState.disarmOffState;
                QuickValuesDialogFragment.isDisarmRule = true;
            } else {
                SwitchCompat onSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.switchOnToggle);
                Intrinsics.checkExpressionValueIsNotNull(onSwitch, "switchOnToggle");
                onSwitch.setChecked(quickRuleState.onState);
                SwitchCompat offSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.switchOffToggle);
                Intrinsics.checkExpressionValueIsNotNull(offSwitch, "switchOffToggle");
                offSwitch.setChecked(quickRuleState.offState);
                QuickValuesDialogFragment.switchOnState = quickRuleState.onState;
                QuickValuesDialogFragment.switchOffState = quickRuleState.offState;
                QuickValuesDialogFragment.isDisarmRule = false;
            }
            ((SwitchCompat) dialogView.findViewById(ViewIds.switchOnToggle)).setOnCheckedChangeListener(ToggleChangeListener.onToggle);
            ((SwitchCompat) dialogView.findViewById(ViewIds.switchOffToggle)).setOnCheckedChangeListener(ToggleChangeListener.offToggle);
        }
        AlertDialog dialog = builder.setView(dialogView).setNegativeButton(R.string.cancel, DismissClickListener.INSTANCE).setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                Fragment fragment = QuickValuesDialogFragment.this;
                if (fragment == null) {
                    throw null;
                } else if (QuickValuesDialogFragment.switchOnState || QuickValuesDialogFragment.switchOffState) {
                    if (QuickValuesDialogFragment.isDisarmRule) {
                        if (QuickValuesDialogFragment.switchOnState != quickRuleState.disarmOnState || QuickValuesDialogFragment.switchOffState != quickRuleState.disarmOffState) {
                            String ruleId = quickRuleState.ruleId;
                            if (ruleId != null) {
                                QuickRuleListener quickRuleListener = QuickValuesDialogFragment.listener;
                                if (quickRuleListener != null) {
                                    String onValue = String.valueOf(QuickValuesDialogFragment.switchOnState);
                                    String offValue = String.valueOf(QuickValuesDialogFragment.switchOffState);
                                    String value = quickRuleState.value;
                                    String deviceName = quickRuleLabels.deviceName;
                                    quickRuleListener.onRuleChosen(ruleId, quickRuleLabels.ruleKey, onValue, offValue, value, deviceName, "true", QuickValuesDialogFragment.triggerSource.name());
                                    return;
                                }
                            }
                        }
                    } else if (QuickValuesDialogFragment.switchOnState != quickRuleState.onState || QuickValuesDialogFragment.switchOffState != quickRuleState.offState) {
                        String ruleId = quickRuleState.ruleId;
                        if (ruleId != null) {
                            QuickRuleListener quickRuleListener = QuickValuesDialogFragment.listener;
                            if (quickRuleListener != null) {
                                String onValue = String.valueOf(QuickValuesDialogFragment.switchOnState);
                                String offValue = String.valueOf(QuickValuesDialogFragment.switchOffState);
                                String value = quickRuleState.value;
                                String deviceName = quickRuleLabels.deviceName;
                                quickRuleListener.onRuleChosen(ruleId, quickRuleLabels.ruleKey, onValue, offValue, value, deviceName, "true", QuickValuesDialogFragment.triggerSource.name());
                                return;
                            }
                        }
                    }
                } else {
                    // Neither switch is on: ask the user to pick at least one
                    AlertDialog.Builder noSelectionBuilder = new AlertDialog.Builder(fragment.requireActivity());
                    noSelectionBuilder.setTitle(R.string.filter_category_group_schedules);
                    noSelectionBuilder.setMessage(R.string.select_one_option);
                    noSelectionBuilder.setNegativeButton(R.string.cancel, DialogDismissListener.INSTANCE);
                    noSelectionBuilder.create().show();
                }
            }
        }).create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(requ\u2026lue) }\n        }.create()");
        return dialog;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    public interface QuickRuleListener {
        void onRuleChosen(String ruleId, String ruleKey, String switchOnState, String switchOffState, String value, String deviceName, String enabled, String triggerSource);
    }
}
