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

  public final View container;
  public final ImageView offlineImage;
  public final TextView nameView;
  public final TextView temperatureView;
  public final TextView tempLabel;
  public final TextView statusView;
  public final ImageView modeIcon;
  public final View modeLayout;
  public String deviceId;

  public DeviceItem thermostat;
  public final PulseUserObject operations;
  public String pendingText;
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
    pendingText = "";
    errorText = "";

    container = rootView;
    container.getContext().getClass().getSimpleName();
    offlineImage = container.findViewById(R.id.thermostatIcon);
    nameView = container.findViewById(R.id.deviceName);
    temperatureView = container.findViewById(R.id.currentTemp);
    statusView = container.findViewById(R.id.set_values);
    modeIcon = container.findViewById(R.id.iv_running);
    // The mode icon sits in its own layout, shown and hidden with it.
    modeLayout = (View) modeIcon.getParent();
    tempLabel = container.findViewById(R.id.currentTempLabel);
    // Taps are ignored until thermostat is set; the payload is the device id.
    container.setOnClickListener(v -> {
      if(thermostat != null) {
        notifyAction(thermostat.id);
      }
    });

    operations = PulseUserObject.getInstance();
  }

  /**
   * Recycling reports the same action and id as a tap.
   */
  @Override
  public void onRecycle() {
    if(thermostat != null) {
      notifyAction(thermostat.id);
    }
  }

  /**
   * thermostat.icon must not be null, since a switch on a null String throws NullPointerException.
   * Offline, unknown and installing show nothing; otherwise the level is truncated, e.g. 71.8
   * gives "71°".
   */
  @SuppressWarnings({"Duplicates", "SwitchStatementWithoutDefaultBranch"})
  public final String getTemperatureText() {
    if(thermostat != null) {
      String icon = thermostat.icon;
      switch(icon) {
        case "devStatOffline":
        case "devStatUnknown":
        case "devStatInstalling":
          return "";
      }
      return Integer.toString((int)thermostat.level) + "\u00B0"; // degree sign
    }
    return "";
  }

  public final void showPending(String text) {
    statusView.setText(text);
    if (statusView != null) {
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

      statusView.startAnimation(blinkAnimation);
    }
  }
}
