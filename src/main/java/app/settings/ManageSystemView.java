/*
 * Shows the manage-system group only when the current site offers system-manager devices,
 * automations, or both. The constructor reveals each row whose site check in PulseUserObject
 * passes and whose view exists, and it hides the whole group when neither does. Taps arrive in
 * onClick, which routes them by view id to the ManageSystemListener.
 */
package app.settings;

import android.view.View;

import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

public final class ManageSystemView implements ManageSystemSection, View.OnClickListener {
    public View devicesView;
    public View automationsView;
    public ManageSystemListener listener;

    public interface ManageSystemListener {
        void onAutomationsClick();
        void onManagerDevicesClick();
    }

    public ManageSystemView(View view, ManageSystemListener manageSystemListener) {
        // Becomes true once any row is shown; it decides both the group's visibility and whether
        // the listener is kept.
        boolean hasSystemManager = false;
        // groupLayout must exist in view, because it is used unconditionally below.
        View groupLayout = view.findViewById(R.id.grp_manage_system);
        if (PulseUserObject.getInstance().isTier1Site()) {
            devicesView = groupLayout.findViewById(R.id.grp_systems_manager_devices);
            if (devicesView != null) {
                devicesView.setVisibility(View.VISIBLE);
                devicesView.setOnClickListener(this);
                hasSystemManager = true;
            }
        }
        if (PulseUserObject.getInstance().isQuickRulesSite()) {
            automationsView = groupLayout.findViewById(R.id.grp_systems_automations);
            if (automationsView != null) {
                automationsView.setVisibility(View.VISIBLE);
                automationsView.setOnClickListener(this);
                hasSystemManager = true;
            }
        }
        // With no row shown the listener stays null, so onClick does nothing.
        if (hasSystemManager) {
            listener = manageSystemListener;
        }
        groupLayout.setVisibility(hasSystemManager ? View.VISIBLE : View.GONE);
    }

    /**
     * Rows that were never revealed stay null and are skipped.
     */
    public void clearSelection() {
        if (devicesView != null) {
            devicesView.setSelected(false);
        }
        if (automationsView != null) {
            automationsView.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two rows are ignored, as is any tap while listener is null.
        switch (view.getId()) {
            case R.id.grp_systems_automations:
            {
                if (listener != null) {
                    listener.onAutomationsClick();
                    return;
                }
                break;
            }
            case R.id.grp_systems_manager_devices:
            {
                if (listener != null) {
                    listener.onManagerDevicesClick();
                    return;
                }
                break;
            }
        }
    }
}
