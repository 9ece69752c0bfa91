package app.automation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.pelderix.pulse.R;

/**
 * The automation categories (panel, sensors, cameras, lights, locks). A tablet host shows the
 * chosen category beside the list; on a phone the category's rules replace the list.
 */
public final class QuickRuleFragment extends Fragment {

    /** Implemented by a host that shows the rules of the chosen category itself. */
    public interface OnQuickRuleDetailClick {
        void onLockClick();

        void onCameraClick();

        void onLightClick();

        void onPanelClick();

        void onSensorClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        addCategory(column, R.string.automation_panel, DeviceCategory.PANEL);
        addCategory(column, R.string.automation_sensors, DeviceCategory.SENSORS);
        addCategory(column, R.string.automation_cameras, DeviceCategory.CAMERAS);
        addCategory(column, R.string.automation_lights, DeviceCategory.LIGHTS);
        addCategory(column, R.string.automation_locks, DeviceCategory.LOCKS);
        return column;
    }

    private void addCategory(LinearLayout column, int textRes, DeviceCategory category) {
        Button row = new Button(column.getContext());
        row.setText(textRes);
        row.setOnClickListener(v -> onCategoryClick(category));
        column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void onCategoryClick(DeviceCategory category) {
        if (getActivity() instanceof OnQuickRuleDetailClick) {
            OnQuickRuleDetailClick host = (OnQuickRuleDetailClick) getActivity();
            switch (category) {
                case LOCKS:
                    host.onLockClick();
                    break;
                case CAMERAS:
                    host.onCameraClick();
                    break;
                case LIGHTS:
                    host.onLightClick();
                    break;
                case PANEL:
                    host.onPanelClick();
                    break;
                default:
                    host.onSensorClick();
            }
        } else {
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragment_automation_container, QuickRuleDetailFragment.newInstance(category))
                    .addToBackStack(null)
                    .commit();
        }
    }
}
