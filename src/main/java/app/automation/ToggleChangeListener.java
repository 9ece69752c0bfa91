/*
 * Writes each switch change in the quick-values dialog into QuickValuesDialogFragment's static
 * switchOnState or switchOffState, which the dialog's Apply button later compares against the
 * saved rule. The two shared instances differ only in switchIndex.
 */
package app.automation;

import android.widget.CompoundButton;

public final class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static final ToggleChangeListener onToggle = new ToggleChangeListener(0);
    public static final ToggleChangeListener offToggle = new ToggleChangeListener(1);

    // 0 tracks the "on" switch, 1 the "off" switch
    public final int switchIndex;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (switchIndex) {
            case 0:
                QuickValuesDialogFragment.switchOnState = isChecked;
                return;
            case 1:
                QuickValuesDialogFragment.switchOffState = isChecked;
                return;
            default:
                // Any index other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

    public ToggleChangeListener(int switchIndex) {
        this.switchIndex = switchIndex;
    }
}
