/*
 * Wires a tile's alert icon to a device's low-battery state and makes itself the icon's click
 * listener. The constructor shows the low-battery drawable when the item's icon name is
 * "devStatLowBatt" and hides the icon otherwise. A click builds a title and message from string
 * resources and the device name, then shows them through PulseBaseActivity.showAlert.
 */
package app.device.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.dashboard.model.DeviceItem;
import app.ui.PulseBaseActivity;

import com.pelderix.pulse.R;

public class LowBatteryClickListener implements View.OnClickListener {
    public static final String TAG = LowBatteryClickListener.class.getSimpleName();
    public final Activity activity;
    public final DeviceItem device;
    public ImageView icon;

    public LowBatteryClickListener(Activity activity, View layout, DeviceItem item) {
        this.activity = activity;
        this.device = item;
        this.icon = (ImageView) layout.findViewById(R.id.alertIcon);
        ImageView imageView = this.icon;
        if (imageView != null) {
            imageView.setOnClickListener(this);
            // code stays -1 unless the name matches; c is a marker that becomes 0 only on a match.
            int code = -1;
            String iconName = this.device.icon;
            char c = 65535;
            // A null icon name is treated as an empty string, so it fails the match and the icon
            // is hidden.
            if (iconName == null) {
                iconName = "";
            }
            // The hash check only narrows the match; equals decides it.
            if (iconName.hashCode() == -1878387670 && iconName.equals("devStatLowBatt")) {
                c = 0;
            }
            if (c == 0) {
                code = c;
            }
            if (code != 0) {
                if (this.icon != null) {
                    // GONE, so the hidden icon takes no space.
                    this.icon.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (this.icon != null) {
                this.icon.setImageResource(R.drawable.low_battery_icon);
                this.icon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Activity activity;
        if (view.getId() == R.id.alertIcon && (activity = this.activity) != null) {
            String deviceName = this.device.name;
            String lowBattery = activity.getString(R.string.trouble_low_battery);
            // For example, a device named Front Door gives "Front Door - " followed by the
            // low-battery string.
            String title = String.format("%s - %s", deviceName, lowBattery);
            String text = String.format("%s %s", this.activity.getString(R.string.trouble_text_base), lowBattery);
            // Activities of other types get no alert.
            if (this.activity instanceof PulseBaseActivity) {
                ((PulseBaseActivity) this.activity).showAlert("TAG_LOW_BATTERY", title, text, R.drawable.low_battery_icon);
            }
        }
    }
}
