/*
 * Turns a toggled row position into the adapter's DeviceItem and forwards it, together with the
 * checked state, to the adapter's listener when one is set.
 */
package app.settings.dashboardtiles;

import app.dashboard.model.DeviceItem;

public final class TileSwitchBridge implements TileToggleListener {

  public final DashboardTilesAdapter adapter;

  public TileSwitchBridge(DashboardTilesAdapter dashboardTilesAdapter) {
    this.adapter = dashboardTilesAdapter;
  }

  @Override
  public final void onTileToggled(int position, boolean checked) {
    // The position must be within the adapter's current tiles list.
    DeviceItem deviceItem = this.adapter.tiles.get(position);
    TileItemListener tileItemListener = this.adapter.listener;
    if (tileItemListener != null) {
      tileItemListener.onItemToggled(deviceItem, checked);
    }
  }
}
