package app.device.detail;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.dashboard.model.DeviceItem;
import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;

import com.pelderix.pulse.R;

/**
 * ThermostatController manages the mode and setpoint controls
 * of a thermostat view.
 */
public class ThermostatController implements View.OnClickListener {
    public static final String TAG = ThermostatController.class.getSimpleName();

    /**
     * Both setpoints stay 0 until assigned from outside, and adjustSetpoint moves them from there.
     */
    public int heatSetpoint, coolSetpoint;
    public ThermoTempHolder binding;
    public DeviceItem device;
    // -1 while no mode is selected
    public int currentMode = -1;

    public final SecurePrefs settingsStore = SecurePrefs.getInstance();

    public ThermostatController(ThermoTempHolder binding, DeviceItem device) {
        this.binding = binding;
        this.device = device;
    }

    public void bindClickListeners() {
        binding.autoHeatLabel.setOnClickListener(this);
        binding.autoHeatValue.setOnClickListener(this);
        binding.autoCoolLabel.setOnClickListener(this);
        binding.autoCoolValue.setOnClickListener(this);
    }

    public void showHeatLayout() {
        // Each layout method sets all four views, so nothing from the previous mode stays visible.
        binding.currentTempDivider.setVisibility(View.VISIBLE);
        binding.heatCoolContainer.setVisibility(View.VISIBLE);
        binding.nestAwayEcoText.setVisibility(View.GONE);
        binding.autoContainer.setVisibility(View.GONE);
    }

    public void showCoolLayout() {
        binding.currentTempDivider.setVisibility(View.VISIBLE);
        binding.nestAwayEcoText.setVisibility(View.VISIBLE);
        binding.heatCoolContainer.setVisibility(View.GONE);
        binding.autoContainer.setVisibility(View.GONE);
    }

    public void hideModeLayouts() {
        binding.heatCoolContainer.setVisibility(View.GONE);
        binding.nestAwayEcoText.setVisibility(View.GONE);
        binding.autoContainer.setVisibility(View.GONE);
        binding.currentTempDivider.setVisibility(View.GONE);
    }

    /**
     * Handler for onClick events in card. Handles tapping on the
     * heat and cool mode views. Sets the value view of the selected
     * mode to bold so that the user has visual feedback of the
     * current mode.
     *
     * @param view the tapped view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.autoHeatValue:
            case R.id.autoHeatLabel:
                // Turning one mode on and the other off keeps exactly one value bold. Only the
                // call with true writes to preferences.
                setMode(0, true);
                setMode(1, false);
                break;

            case R.id.autoCoolValue:
            case R.id.autoCoolLabel:
                setMode(1, true);
                setMode(0, false);
                break;
        }
    }

    /**
     * setMode() records the selected mode and stores it in the
     * preferences when it is turned on, then updates the bold state
     * of the mode's value view.
     *
     * @param mode           the mode to set, 0 for heat and 1 for cool
     * @param currentlySetOn true if the mode is to be turned on, false
     *                       otherwise
     */
    public final void setMode(int mode, boolean currentlySetOn) {
        if (currentlySetOn) {
            currentMode = mode;

            // A mode of -1 clears the selection without writing, so the stored mode keeps its last
            // value.
            if (mode != -1) {
                PrefsStore prefsStore = settingsStore.prefsStore;
                // The key includes the device id, so each thermostat remembers its own mode.
                String key = prefsStore.buildKey("00101004", device.id);
                prefsStore.editor.putInt(key, mode).apply();
            }
        }

        // This runs for both on and off. Turning a mode off only clears its bold and leaves
        // currentMode unchanged.
        switch (mode) {
            case 0:
                binding.autoHeatValue.setTypeface(null,
                        currentlySetOn ? Typeface.BOLD : Typeface.NORMAL);
                break;

            case 1:
                binding.autoCoolValue.setTypeface(null,
                        currentlySetOn ? Typeface.BOLD : Typeface.NORMAL);
                break;
        }
    }

    /**
     * Only the setpoint of the current mode moves, and with no mode selected (-1) nothing changes.
     * A value outside the device's range is dropped, leaving the setpoint and labels as they were.
     * Example: heat at 68 with offset +1 becomes 69 and shows "69°".
     */
    public void adjustSetpoint(int offset) {
        switch (currentMode) {
            case 0: {
                int newSetpoint = heatSetpoint + offset;
                if (ThermostatHelper.isSetpointInRange(device, 0, newSetpoint)) {
                    heatSetpoint = newSetpoint;
                    String label = String.valueOf(heatSetpoint) + "\u00B0";
                    setTemperatureLabel(R.string.dash_thermo_heat, label);
                    setTemperatureText(binding.autoHeatValue, label);
                }
            }
            break;

            case 1: {
                int newSetpoint = coolSetpoint + offset;
                if (ThermostatHelper.isSetpointInRange(device, 1, newSetpoint)) {
                    coolSetpoint = newSetpoint;
                    String label = String.valueOf(coolSetpoint) + "\u00B0";
                    setTemperatureLabel(R.string.dash_thermo_cool, label);
                    setTemperatureText(binding.autoCoolValue, label);
                }
            }
            break;
        }
    }

    /**
     * Shows the label and the formatted setpoint in the heat/cool
     * display and updates the content description of the value
     * for TalkBack.
     *
     * @param resId resource identifier of the label
     * @param label the formatted label
     */
    public final void setTemperatureLabel(int resId, String label) {
        binding.heatCoolLabel.setText(resId);
        binding.heatCoolValue.setText(label);
        // TalkBack reads the label followed by the device's long unit text rather than the bare
        // degree sign.
        String desc = label + device.longUnitText;
        binding.heatCoolValue.setContentDescription(desc);
    }

    public final void setTemperatureText(TextView textView, String label) {
        // A null view is skipped, so callers can pass a value view that is not present.
        if (textView != null) {
            textView.setText(label);
            textView.setContentDescription(label + device.longUnitText);
        }
    }

    // Enables or disables taps on the heat and cool mode views
    public void setControlsClickable(boolean clickable) {
        binding.autoHeatLabel.setClickable(clickable);
        binding.autoHeatValue.setClickable(clickable);
        binding.autoCoolLabel.setClickable(clickable);
        binding.autoCoolValue.setClickable(clickable);
    }

}
