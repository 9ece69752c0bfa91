package app.dashboard.tiles;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.dashboard.model.DeviceItem;
import app.ui.TileType;
import app.parcel.PulseUserObject;
import app.device.ui.DeviceSubtypeIconAdapter;

import com.pelderix.pulse.R;

/**
 * ViewHolder for the thermostat tile.
 */
public class ThermostatTileHolder extends TileViewHolder {

  public final View root;
  public final ImageView iconView;
  public final TextView nameView;
  public final TextView tempView;
  public final TextView tempLabel;
  public final TextView setValuesView;
  public final ImageView runningIcon;

  public DeviceItem camera;
  public final PulseUserObject dataSource;
  public String statusText;
  public String errorText;
  public DeviceSubtypeIconAdapter.IconBundle statusCallback;
  public AlphaAnimation blinkAnimation;

  /**
   * Instantiates a new ThermostatTileHolder.
   *
   * @param rootView root view
   * @param tile     tile descriptor
   */
  public ThermostatTileHolder(View rootView, TileType tile) {
    super(rootView, tile);

    // Start empty rather than null.
    statusText = "";
    errorText = "";

    root = rootView;
    root.getContext().getClass().getSimpleName();
    iconView = root.findViewById(R.id.thermostatIcon);
    nameView = root.findViewById(R.id.deviceName);
    tempView = root.findViewById(R.id.currentTemp);
    setValuesView = root.findViewById(R.id.set_values);
    runningIcon = root.findViewById(R.id.iv_running);
    tempLabel = root.findViewById(R.id.currentTempLabel);
    // Taps are ignored until camera is set; the payload is the device id.
    root.setOnClickListener(v -> {
      if(camera != null) {
        notifyAction(camera.id);
      }
    });

    dataSource = PulseUserObject.getInstance();
  }

  /**
   * Recycling reports the same action and id as a tap.
   */
  @Override
  public void onRecycle() {
    if(camera != null) {
      notifyAction(camera.id);
    }
  }

  /**
   * camera.icon must not be null, since a switch on a null String throws NullPointerException.
   * Offline, unknown and installing show nothing; otherwise the level is truncated, e.g. 71.8
   * gives "71°".
   */
  @SuppressWarnings({"Duplicates", "SwitchStatementWithoutDefaultBranch"})
  public final String getStatusText() {
    if(camera != null) {
      String icon = camera.icon;
      switch(icon) {
        case "devStatOffline":
        case "devStatUnknown":
        case "devStatInstalling":
          return "";
      }
      return Integer.toString((int)camera.level) + "\u00B0"; // degree sign
    }
    return "";
  }

  public final void setStatusText(String text) {
    setValuesView.setText(text);
    if (setValuesView != null) {
      // created once and reused
      if (blinkAnimation == null) {
        // Fades between full and 30% opacity every 500 ms, reversing forever; one animation is
        // reused across calls.
        blinkAnimation = new AlphaAnimation(1.0f, 0.3f);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setDuration(500);
        blinkAnimation.setStartOffset(0);
      }

      setValuesView.startAnimation(blinkAnimation);
    }
  }
}
