/*
 * Base holder for dashboard tiles. It fixes the tile type, creates the trouble state view with a
 * default icon for each type, and keeps the bound device's id and title. bindItem stores the
 * device and, when asked, fills the trouble overlay with low battery, tamper, offline, tripped or
 * open details. It also handles drag highlighting, reports selections with the adapter position
 * through clickListener, and routes result callbacks to the trouble view.
 */
package app.dashboard.tiles;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.trouble.ui.TroubleStateView;
import app.ui.TileDescriptor;
import app.ui.TileSelectionListener;
import app.ui.TileType;
import app.ui.callback.ResultListener;
import app.ui.list.DragListener;

import com.pelderix.pulse.R;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

public abstract class TileViewHolder extends RecyclerView.ViewHolder implements DragListener, TroubleStateView.TroubleStateListener {

    /** View tile type. */
    public final TileType tileType;
    /** Associated resource ID. */
    public String itemId = "";
    /** Associated resource title. */
    public String itemTitle = "";
    /** Click event notifier. */
    public TileSelectionListener clickListener;
    /** Trouble state display. */
    public TroubleStateView tileState;

    /**
     * Set only by bindItem, so it is null until the first bind.
     */
    public DeviceItem deviceItem;

    public TileViewHolder(@NonNull View itemView, TileType type) {
        super(itemView);
        tileType = type;
        // deviceItem is still null at this point; bindItem later sets the view's state.
        tileState = new TroubleStateView(itemView, deviceItem, this);

        // Types that are not listed keep the trouble view's own default icon.
        switch (tileType) {
        case SECURITY_TILE :
            tileState.defaultIcon = R.drawable.nav_mode;
            break;
        case GARAGE_TILE :
            tileState.defaultIcon = R.drawable.nav_garage_closed;
            break;
        case LOCK_TILE :
            tileState.defaultIcon = R.drawable.nav_lock;
            break;
        case SENSOR_TILE :
            tileState.defaultIcon = R.drawable.nav_sensor_act;
            break;
        case CHIME_TILE :
            tileState.defaultIcon = R.drawable.chime_offline;
            break;
        case LIGHT_TILE :
        case DIMMER_TILE :
            tileState.defaultIcon = R.drawable.nav_light;
            break;
        case THERMO_TILE :
            tileState.defaultIcon = R.drawable.nav_thermo;
            break;
        case CAMERA_TILE :
            tileState.defaultIcon = R.drawable.nav_camera;
            break;
        case FAQ_TILE :
            tileState.defaultIcon = R.drawable.nav_faq;
            break;
        case RING_TILE :
            tileState.defaultIcon = R.drawable.nav_partners;
            break;
        case WEATHER_TILE :
            tileState.defaultIcon = R.drawable.nav_wx_clear_sky_day;
            break;
        default :
            break;
        }
    }

    /**
     * Bind the view holder to a device item.
     * @param item Bound device item.
     * @param update If {@code true}, also refresh the trouble state display.
     */
    public void bindItem(@Nullable DeviceItem item, boolean update) {
        // A null item resets the id and title to empty strings rather than null.
        deviceItem = item;
        if (item != null) {
            itemId = item.id;
            itemTitle = item.name;
        } else {
            itemId = "";
            itemTitle = "";
        }
        if (update) {
            TroubleStateView state = tileState;
            // The overlay is refreshed only when update is true. With a null item only the title
            // is cleared, and the detail and views keep their previous values.
            state.state = deviceItem;
            if (deviceItem != null) {
                state.title = deviceItem.name;
                String icon = deviceItem.icon != null ? deviceItem.icon : "";
                // Low battery sets its own detail and alert icon. A tripped or open device below
                // overwrites that detail with its trouble or status text.
                if ("devStatLowBatt".equals(icon)) {
                    state.detail = state.lowBatteryText;
                    state.alertIconView.setImageResource(R.drawable.low_battery_icon);
                    state.alertIconView.setVisibility(View.VISIBLE);
                } else {
                    state.alertIconView.setVisibility(View.GONE);
                }

                // Trouble states always show their status.
                boolean trouble;
                switch (icon) {
                case "devStatTamper" :
                case "devStatOffline" :
                case "devStatUnknown" :
                case "devStatInstalling" :
                    trouble = true;
                    break;
                default :
                    trouble = false;
                    break;
                }

                // state.state is deviceItem here, which was checked for null above.
                if (trouble || state.state.isTripped || state.state.isOpen) {
                    DeviceItem device = state.state;
                    // troubleText takes precedence; statusText is the fallback.
                    if (device.troubleText != null) {
                        state.detail = device.troubleText;
                    } else {
                        state.detail = device.statusText;
                    }
                    // Spoken description; for example, a title of "Front door" with detail "Open"
                    // gives "Front door is Open".
                    state.backgroundView.setContentDescription(state.title + " is " + state.detail);
                    state.backgroundView.setVisibility(View.VISIBLE);
                } else {
                    // Devices with no trouble, trip or open state hide the overlay background.
                    state.backgroundView.setVisibility(View.GONE);
                }
            } else {
                state.title = "";
            }
        }
    }

    public void onRecycle() {
        // Empty
    }

    @Override
    public void onDragStarted() {
        itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.background_tile_drag));
    }

    @Override
    public void onDragFinished() {
        // Clears the background entirely rather than restoring an earlier one.
        itemView.setBackground(null);
    }

    /**
     * Nothing is reported without a listener. The position may be NO_POSITION if the holder is not
     * bound to an adapter position.
     */
    public void notifyAction(String errMsg) {
        if (clickListener != null) {
            TileDescriptor tileDescriptor = new TileDescriptor(tileType, errMsg);
            clickListener.onTileSelected(getAdapterPosition(), tileDescriptor);
        }
    }

    /**
     * Set a callback handler to handle passed messages.
     * @param callback Passed messages handler.
     */
    public void setTileCallback(ResultListener callback) {
        if (tileState != null) {
            tileState.stateListener = callback;
        }
    }

    public void markCameraOpened(View v) {
        // Only a camera viewer host is marked; all other contexts are ignored.
        if (v.getContext() instanceof Activity) {
            Activity activity = (Activity) v.getContext();
            if (activity instanceof CameraViewerActivity) {
                ((CameraViewerActivity) activity).userTouched = true;
            }
        }
    }
}
