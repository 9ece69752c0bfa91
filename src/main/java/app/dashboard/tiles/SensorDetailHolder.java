/*
 * Looks up the name, image, status and badge views of a sensor tile once, with the tile type fixed
 * to SENSOR_TILE. No click handler is set here, and device starts null for whoever binds the
 * holder.
 */
package app.dashboard.tiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dashboard.model.DeviceItem;
import app.ui.TileType;

import com.pelderix.pulse.R;

public class SensorDetailHolder extends TileViewHolder {
  public View rootView;
  public TextView nameView;
  public ImageView sensorImage;
  public TextView statusView;
  public TextView badgeView;
  public DeviceItem device;

  public SensorDetailHolder(View rootView) {
    super(rootView, TileType.SENSOR_TILE);

    this.rootView = rootView;
    nameView = (TextView) itemView.findViewById(R.id.sensorName);
    sensorImage = (ImageView) itemView.findViewById(R.id.sensorImage);
    statusView = (TextView) itemView.findViewById(R.id.sensorStatus);
    badgeView = (TextView) itemView.findViewById(R.id.tv_badge);
  }
}
