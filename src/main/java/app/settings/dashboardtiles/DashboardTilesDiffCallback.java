/*
 * DiffUtil callback for two tile lists. Two entries are the same item when their TileIds.tileIdOf
 * values are equal, and have the same contents when the DeviceItems themselves are equal, with
 * nulls handled. For example, a device renamed under the same tile id counts as one item whose
 * contents changed, so its row is updated rather than removed and re-added.
 */
package app.settings.dashboardtiles;

import androidx.recyclerview.widget.DiffUtil;

import app.dashboard.model.DeviceItem;

import shared.tiles.TileIds;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardTilesDiffCallback extends DiffUtil.Callback {
  public final List<DeviceItem> newList;
  public final List<DeviceItem> oldList;

  @Override // androidx.recyclerview.widget.DiffUtil.Callback
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    return Intrinsics.areEqual(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
  }

  @Override // androidx.recyclerview.widget.DiffUtil.Callback
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    DeviceItem oldTile = this.oldList.get(oldItemPosition);
    DeviceItem newTile = this.newList.get(newItemPosition);
    return Intrinsics.areEqual(TileIds.tileIdOf(oldTile), TileIds.tileIdOf(newTile));
  }

  @Override // androidx.recyclerview.widget.DiffUtil.Callback
  public int getNewListSize() {
    return this.newList.size();
  }

  @Override // androidx.recyclerview.widget.DiffUtil.Callback
  public int getOldListSize() {
    return this.oldList.size();
  }

  @SuppressWarnings("unchecked")
  public DashboardTilesDiffCallback(List<? extends DeviceItem> oldVisibleDevices, List<? extends DeviceItem> newVisibleDevices) {
    if (oldVisibleDevices == null) {
      Intrinsics.checkParameterIsNotNull(oldVisibleDevices, "oldVisibleDevices");
      throw null;
    } else if (newVisibleDevices == null) {
      Intrinsics.checkParameterIsNotNull(newVisibleDevices, "newVisibleDevices");
      throw null;
    } else {
      this.oldList = (List<DeviceItem>) oldVisibleDevices;
      this.newList = (List<DeviceItem>) newVisibleDevices;
    }
  }
}
