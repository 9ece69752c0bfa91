/*
 * Keeps the sensor-names and badge text views of a tile. A tap on the sensor image calls
 * notifyAction with a null payload, but only when a DashboardAdapter was passed in.
 */
package app.dashboard.tiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.DashboardAdapter;
import app.ui.TileType;

import com.pelderix.pulse.R;

public class SensorNamesHolder extends TileViewHolder {

  public TextView sensorNames;
  public TextView badgeText;

  public SensorNamesHolder(DashboardAdapter dashboardAdapter, View rootView, TileType tile) {
    super(rootView, tile);

    sensorNames = rootView.findViewById(R.id.tv_sensor_names);
    badgeText = rootView.findViewById(R.id.tv_badge);
    ImageView sensorImage = rootView.findViewById(R.id.sensorImage);
    sensorImage.setOnClickListener(v -> {if (dashboardAdapter != null) notifyAction(null);});
  }
}
