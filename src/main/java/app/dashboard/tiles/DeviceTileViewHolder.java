/*
 * Renders a light device as a dashboard tile. bindDevice copies the name, tags, icon code and
 * status from the bound item, picks a subtype icon bundle from the tags, and then chooses an image
 * and a status line for the dimmer or switch category. Clicking anywhere on the tile marks the
 * host camera viewer as touched and then calls lightToggle. Status feedback blinks the status
 * text, and clearPending stops that blink by resetting fadeAnimation.
 */
package app.dashboard.tiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dashboard.model.DeviceItem;
import app.device.ui.LightDeviceSubtypeIconAdapter;
import app.device.ui.DisplayConstants;
import app.ui.TileType;

import com.pelderix.pulse.R;

import java.util.regex.Matcher;

public class DeviceTileViewHolder extends LightTile implements View.OnClickListener {
    public static final String TAG = DeviceTileViewHolder.class.getSimpleName();

    /**
     * Computed by bindDevice and written to the status view. If no icon bundle is found, it keeps
     * its value from the previous bind.
     */
    public String statusText;
    public String title;

    /**
     * Drawable chosen in bindDevice. It keeps the last chosen value when neither the dimmer branch
     * nor the switch branch applies.
     */
    public int iconRes;

    public DeviceTileViewHolder(@NonNull View itemView, TileType type) {
        super(itemView, type);

        tileIcon = itemView.findViewById(R.id.device_icon);
        tileName = itemView.findViewById(R.id.device_name);
        tileStatus = itemView.findViewById(R.id.device_status);
        itemView.setOnClickListener(this);

        checkPending();
    }

    public void bindDevice(@NonNull DeviceItem device) {
        // Clear any residual pending state.
        pendingChange = false;
        // Passing false only stores the item, id and title without refreshing the trouble overlay,
        // so deviceItem below is this argument.
        bindItem(device, false);
        deviceId = device.id;

        String deviceTags = "";
        String deviceState;
        String deviceStatus;

        // deviceItem is the argument just stored. In the else path the tags stay empty, so the
        // subtype pattern finds nothing and the title keeps its old value.
        if (deviceItem != null) {
            title = deviceItem.name;
            deviceTags = deviceItem.getTags();
            deviceState = deviceItem.icon;
            deviceStatus = deviceItem.statusText;
        } else {
            deviceStatus = "";
            deviceState = "";
        }

        // Only the first subtype match in the tags is used. With no match, the "no_subtype" bundle
        // is requested.
        Matcher matcher = DisplayConstants.SUBTYPE_PATTERN.matcher(deviceTags);
        String subtype = null;
        if (matcher.find()) {
            subtype = matcher.group();
        }

        // Look up which bundle of icons to use for this light subtype.
        LightDeviceSubtypeIconAdapter.IconBundle dimmerLevels =
                LightDeviceSubtypeIconAdapter.getBundle(subtype == null ? "no_subtype" : subtype);
        if (dimmerLevels != null) {
            // Starts as the raw status, so the switch path shows it unchanged; only the dimmer on
            // path replaces it.
            StringBuilder builder = new StringBuilder(deviceStatus);

            // Update the tile image to visually reflect the new state.
            String category = deviceTags;
            String status = deviceState;
            if (category.contains("dimmer")) {
                if (status.contains("devStatLightOn")
                        || status.contains("devStatOKlight")) {
                    // An "Off" status overrides an on icon code, so the tile shows the off image.
                    if ("Off".equals(deviceStatus)) {
                        iconRes = dimmerLevels.offIcon;
                    } else {
                        if (deviceItem != null) {
                            // level is a fraction. For example, 0.45 becomes 45 and selects
                            // on40Icon, 0.05 becomes 5 and selects offIcon, and 1.0 becomes 100
                            // and selects onFullAlt.
                            lastDimmerLevel = (int) (deviceItem.level * 100.0f);
                            if (lastDimmerLevel < 10) {
                                iconRes = dimmerLevels.offIcon;
                            } else if (lastDimmerLevel < 20) {
                                iconRes = dimmerLevels.on10Icon;
                            } else if (lastDimmerLevel < 30) {
                                iconRes = dimmerLevels.on20Icon;
                            } else if (lastDimmerLevel < 40) {
                                iconRes = dimmerLevels.on30Icon;
                            } else if (lastDimmerLevel < 50) {
                                iconRes = dimmerLevels.on40Icon;
                            } else if (lastDimmerLevel < 60) {
                                iconRes = dimmerLevels.on50Icon;
                            } else if (lastDimmerLevel < 70) {
                                iconRes = dimmerLevels.on60Icon;
                            } else if (lastDimmerLevel < 80) {
                                iconRes = dimmerLevels.on70Icon;
                            } else if (lastDimmerLevel < 90) {
                                iconRes = dimmerLevels.on80Icon;
                            } else if (lastDimmerLevel < 100) {
                                iconRes = dimmerLevels.on90Icon;
                            } else {
                                iconRes = dimmerLevels.onFullAlt;
                            }
                        }
                        // A dimmer that is on gets the status "On (status)"; a status of "45%"
                        // would read "On (45%)".
                        builder = new StringBuilder();
                        builder.append("On");
                        builder.append(" (");
                        builder.append(deviceStatus);
                        builder.append(")");
                    }
                } else {
                    // Any icon code other than the two on codes shows the offline image.
                    iconRes = dimmerLevels.offlineIcon;
                }
            } else if (category.contains("switch")) {
                // Pick the corresponding icon based upon the state.
                if (status.contains("devStatLightOn")
                        || status.contains("devStatOKlight")) {
                    if ("Off".equals(deviceStatus)) {
                        iconRes = dimmerLevels.offIcon;
                    } else {
                        iconRes = dimmerLevels.on100Icon;
                    }
                } else {
                    iconRes = dimmerLevels.offlineIcon;
                }
            }

            this.statusText = builder.toString();
            tileIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // The views are updated even without a bundle, using values left from the previous bind;
        // an iconRes of 0 clears the image.
        this.tileName.setText(this.title);
        this.tileIcon.setImageResource(this.iconRes);
        this.tileStatus.setText(this.statusText);

        checkPending();
    }

    @Override
    public void showState(String msg) {
        // Shows the message and starts it blinking; clearPending undoes the blink.
        tileStatus.setText(msg);
        startBlink(tileStatus);
    }

    @Override
    public void clearPending() {
        TextView pendingText = tileStatus;
        // Nothing is reset when no fade animation exists.
        if (pendingText != null && fadeAnimation != null) {
            fadeAnimation.cancel();
            fadeAnimation.reset();
            pendingText.clearAnimation();
            pendingText.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        // Marks the host camera viewer as touched before toggling the light.
        markCameraOpened(v);
        lightToggle();
    }

    @Override
    public void showCommandMessage(String title, String msg) {
        // No feedback for devices.
    }
}
