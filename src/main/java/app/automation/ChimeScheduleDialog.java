package app.automation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import app.ui.ViewIds;
import app.automation.QuickRuleDetailFragment.QuickRule;
import app.automation.QuickRuleDetailFragment.QuickRuleState;
import app.automation.QuickRuleDetailFragment.QuickRuleValue;
import app.device.ui.TimeFormatUtils;

import com.pelderix.pulse.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   mv = {1, 1, 15},
   d1 = {"\0p\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\r\u0018\0 42\u00020\u0001:\u000245B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0004H\u0002J\u0012\u0010\u0017\u001a\u00020\u00182\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0016J\u0018\u0010\u001b\u001a\u00020\u00132\u0006\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u001fH\u0002J\u0016\u0010 \u001a\u00020\u00132\u0006\u0010!\u001a\u00020\u00112\u0006\u0010\u000b\u001a\u00020\fJH\u0010\"\u001a\u00020\u00132\u0006\u0010\u001e\u001a\u00020\u001f2\u0006\u0010\u001c\u001a\u00020\u001d2\u0006\u0010#\u001a\u00020$2\u0006\u0010%\u001a\u00020&2\u0006\u0010'\u001a\u00020&2\u0006\u0010(\u001a\u00020)2\u0006\u0010*\u001a\u00020\u00152\u0006\u0010+\u001a\u00020\u0015H\u0002JH\u0010,\u001a\u00020\u00132\u0006\u0010\u001e\u001a\u00020\u001f2\u0006\u0010\u001c\u001a\u00020\u001d2\u0006\u0010-\u001a\u00020$2\u0006\u0010.\u001a\u00020&2\u0006\u0010/\u001a\u00020&2\u0006\u00100\u001a\u00020)2\u0006\u00101\u001a\u00020\u00152\u0006\u00102\u001a\u00020\u0015H\u0002J\b\u00103\u001a\u00020\u0013H\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\nR\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\u000f\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\nR\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00066"},
   d2 = {"Lcom/pelderix/pulse/automation/QRChimeScheduleDialogFragment;", "Landroidx/fragment/app/DialogFragment;", "()V", "device", "", "lowerState", "", "lowerTime", "lowerVolume", "", "Ljava/lang/Integer;", "quickRule", "Lcom/pelderix/pulse/automation/QuickRuleDetailFragment$QuickRule;", "raiseState", "raiseTime", "raiseVolume", "scheduleApplyListener", "Lcom/pelderix/pulse/automation/QRChimeScheduleDialogFragment$CustomQRChimeScheduleListener;", "clickTimePicker", "", "textView", "Landroid/widget/TextView;", "type", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "onPositiveClick", "quickRuleState", "Lcom/pelderix/pulse/automation/QuickRuleDetailFragment$QuickRuleState;", "quickRuleValue", "Lcom/pelderix/pulse/automation/QuickRuleDetailFragment$QuickRuleValue;", "setChimeScheduleListener", "customQRChimeScheduleDialogFragment", "setLowerState", "lowerVolTitle", "Landroidx/appcompat/widget/SwitchCompat;", "lowerVolContainer", "Landroid/widget/LinearLayout;", "lowerTimeContainer", "lowerVolBar", "Landroid/widget/SeekBar;", "lowerVolBarPercentage", "lowerVolTime", "setRaiseState", "raiseVolTitle", "raiseVolContainer", "raiseTimeContainer", "raiseVolBar", "raiseVolBarPercentage", "raiseVolTime", "showNoSelectionDialog", "Companion", "CustomQRChimeScheduleListener", "app_envStoreGoogleRelease"}
)
public final class ChimeScheduleDialog extends DialogFragment {
   public CustomQRChimeScheduleListener scheduleApplyListener;
   public String device;
   public QuickRule quickRule;
   public boolean lowerState;
   public Integer lowerVolume = 0;
   public String lowerTime;
   public boolean raiseState;
   public Integer raiseVolume = 0;
   public String raiseTime;

   public static final void clickTimePicker(ChimeScheduleDialog fragment, TextView textView, String type) {
      TimeFormatUtils.HourMin currentTimeMS;
      if (Intrinsics.areEqual(type, "LOWER_VALUES")) {
         currentTimeMS = TimeFormatUtils.INSTANCE.toHourMin(fragment.lowerTime);
      } else if (Intrinsics.areEqual(type, "RAISE_VALUES")) {
         currentTimeMS = TimeFormatUtils.INSTANCE.toHourMin(fragment.raiseTime);
      } else {
         currentTimeMS = TimeFormatUtils.INSTANCE.toHourMin("0");
      }

      int hour = currentTimeMS.hour;
      int minute = currentTimeMS.minute;
      TimePickerDialog timePickerDialog = new TimePickerDialog(fragment.getContext(), new VolumeTimeSetListener(fragment, textView, type), hour, minute, false);
      timePickerDialog.show();
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Bundle args = this.getArguments();
      View dialogView = null;
      this.device = args != null ? args.getString("device") : null;
      final QuickRuleState quickRuleState = this.quickRule != null ? this.quickRule.state : null;
      final QuickRuleValue quickRuleValue = this.quickRule != null ? this.quickRule.labels : null;
      Context context = this.requireContext();
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      Activity activity = this.requireActivity();
      LayoutInflater inflater = activity.getLayoutInflater();
      View customView = inflater.inflate(R.layout.custom_qr_chime_schedule_dialog, null);
      if (customView != null) {
         if (quickRuleState != null && quickRuleValue != null) {
            SwitchCompat lowerVolTitle = (SwitchCompat)customView.findViewById(ViewIds.lowerVolTitle);
            LinearLayout lowerVolContainer = (LinearLayout)customView.findViewById(ViewIds.lowerVolContainer);
            LinearLayout lowerTimeContainer = (LinearLayout)customView.findViewById(ViewIds.lowerTimeContainer);
            SeekBar lowerVolBar = (SeekBar)customView.findViewById(ViewIds.lowerVolBar);
            TextView lowerVolBarPercentage = (TextView)customView.findViewById(ViewIds.lowerVolBarPercentage);
            TextView lowerVolTime = (TextView)customView.findViewById(ViewIds.lowerVolTime);
            this.lowerState = quickRuleState.lowerEnabled;
            this.lowerVolume = quickRuleState.lowerVolume;
            this.lowerTime = quickRuleState.lowerTime;
            lowerVolTitle.setText((CharSequence)quickRuleValue.lowerTitle);
            lowerVolTitle.setChecked(this.lowerState);
            lowerVolTitle.setOnCheckedChangeListener(new LowerToggleListener(this, lowerVolContainer, lowerTimeContainer));
            lowerVolBar.setOnSeekBarChangeListener(new LowerSeekListener(this, lowerVolBarPercentage));
            Integer currentLowerVolume = this.lowerVolume;
            lowerVolBar.setProgress(currentLowerVolume != null ? currentLowerVolume : 0);
            lowerVolBarPercentage.setText(this.lowerVolume + "%");
            lowerVolTime.setText(TimeFormatUtils.INSTANCE.millisToTime(this.lowerTime));
            lowerVolTime.setOnClickListener(new LowerTimeClickListener(this, lowerVolTime));
            if (this.lowerState) {
               lowerVolContainer.setVisibility(View.VISIBLE);
               lowerTimeContainer.setVisibility(View.VISIBLE);
            } else {
               lowerVolContainer.setVisibility(View.GONE);
               lowerTimeContainer.setVisibility(View.GONE);
            }

            SwitchCompat raiseVolTitle = (SwitchCompat)customView.findViewById(ViewIds.raiseVolTitle);
            LinearLayout raiseVolContainer = (LinearLayout)customView.findViewById(ViewIds.raiseVolContainer);
            LinearLayout raiseTimeContainer = (LinearLayout)customView.findViewById(ViewIds.raiseTimeContainer);
            SeekBar raiseVolBar = (SeekBar)customView.findViewById(ViewIds.raiseVolBar);
            TextView raiseVolBarPercentage = (TextView)customView.findViewById(ViewIds.raiseVolBarPercentage);
            TextView raiseVolTime = (TextView)customView.findViewById(ViewIds.raiseVolTime);
            this.raiseState = quickRuleState.raiseEnabled;
            this.raiseVolume = quickRuleState.raiseVolume;
            this.raiseTime = quickRuleState.raiseTime;
            raiseVolTitle.setText((CharSequence)quickRuleValue.raiseTitle);
            raiseVolTitle.setChecked(this.raiseState);
            raiseVolTitle.setOnCheckedChangeListener(new RaiseToggleListener(this, raiseVolContainer, raiseTimeContainer));
            raiseVolBar.setOnSeekBarChangeListener(new RaiseSeekListener(this, raiseVolBarPercentage));
            Integer currentRaiseVolume = this.raiseVolume;
            raiseVolBar.setProgress(currentRaiseVolume != null ? currentRaiseVolume : 0);
            raiseVolBarPercentage.setText(this.raiseVolume + "%");
            raiseVolTime.setText(TimeFormatUtils.INSTANCE.millisToTime(this.raiseTime));
            raiseVolTime.setOnClickListener(new RaiseTimeClickListener(this, raiseVolTime));
            if (this.raiseState) {
               raiseVolContainer.setVisibility(View.VISIBLE);
               raiseTimeContainer.setVisibility(View.VISIBLE);
            } else {
               raiseVolContainer.setVisibility(View.GONE);
               raiseTimeContainer.setVisibility(View.GONE);
            }
         }

         dialogView = customView;
      }

      builder.setView(dialogView).setTitle(R.string.chime_dialog_volume_command).setNegativeButton(R.string.cancel, ChimeScheduleCancelListener.INSTANCE).setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int id) {
            ChimeScheduleDialog.this.onPositiveClick(quickRuleState, quickRuleValue);
         }
      });
      AlertDialog alertDialog = builder.create();
      return (Dialog)alertDialog;
   }

   // Asks for a selection when both are off; otherwise reports the schedule only if something changed
   private final void onPositiveClick(QuickRuleState quickRuleState, QuickRuleValue quickRuleValue) {
      if (quickRuleState != null && quickRuleValue != null) {
         if (!this.lowerState && !this.raiseState) {
            this.showNoSelectionDialog();
         } else if (this.lowerState != quickRuleState.lowerEnabled || this.raiseState != quickRuleState.raiseEnabled || !Intrinsics.areEqual(this.lowerVolume, quickRuleState.lowerVolume) || !Intrinsics.areEqual(this.raiseVolume, quickRuleState.raiseVolume) || !Intrinsics.areEqual(this.lowerTime, quickRuleState.lowerTime) || !Intrinsics.areEqual(this.raiseTime, quickRuleState.raiseTime)) {
            String ruleId = quickRuleState.ruleId;
            if (ruleId != null) {
               CustomQRChimeScheduleListener listener = this.scheduleApplyListener;
               if (listener != null) {
                  String ruleName = quickRuleValue.ruleName;
                  String currentDevice = this.device;
                  if (currentDevice == null) {
                     currentDevice = "";
                  }

                  listener.apply(ruleId, ruleName, "true", currentDevice, String.valueOf(this.lowerState), String.valueOf(this.lowerVolume), String.valueOf(this.lowerTime), String.valueOf(this.raiseState), String.valueOf(this.raiseVolume), String.valueOf(this.raiseTime));
               }
            }
         }
      }

   }

   private final void showNoSelectionDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
      builder.setTitle(R.string.filter_category_group_schedules);
      builder.setMessage(R.string.select_one_option);
      builder.setNegativeButton(R.string.cancel, NoSelectionCancelListener.INSTANCE);
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   public interface CustomQRChimeScheduleListener {
      void apply(String ruleId, String ruleName, String enabled, String device, String lowerState, String lowerVolume, String lowerTime, String raiseState, String raiseVolume, String raiseTime);
   }
}
