/*
 * Receives the tile device and its new checked state when a tile's switch is toggled.
 */
package app.settings.dashboardtiles;

import app.dashboard.model.DeviceItem;

public interface TileItemListener {

  void onItemToggled(DeviceItem item, boolean checked);
}
