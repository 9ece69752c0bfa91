package app.settings.dashboardtiles;

import androidx.recyclerview.widget.DiffUtil;

import app.dashboard.model.DeviceItem;

import shared.tiles.TileIds;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Rows are matched by tile id, so a changed device keeps its row. It is rebound only when the
 * items differ.
 */
public final class DashboardTilesDiffCallback extends DiffUtil.Callback {
  public final List<DeviceItem> newList;
  public final List<DeviceItem> oldList;

  /**
   * DiffUtil calls this only for pairs that areItemsTheSame accepted. A false result rebinds the
   * row.
   */
  @Override // androidx.recyclerview.widget.DiffUtil.Callback
  public boolean areContentsTheSame(int i, int i2) {
    return Intrinsics.areEqual((Object) this.oldList.get(i), (Object) this.newList.get(i2));
  }

  @Override // androidx.recyclerview.widget.DiffUtil.Callback
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    DeviceItem oldTile = this.oldList.get(oldItemPosition);
    DeviceItem newTile = this.newList.get(newItemPosition);
    // Two items with the same tile id count as the same row even if other fields differ.
    return Intrinsics.areEqual((Object) TileIds.tileIdOf(oldTile), (Object) TileIds.tileIdOf(newTile));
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
  public DashboardTilesDiffCallback(List<? extends DeviceItem> list, List<? extends DeviceItem> list2) {
    if (list == null) {
      Intrinsics.checkParameterIsNotNull(list, "oldVisibleDevices");
      throw null;
    } else if (list2 == null) {
      Intrinsics.checkParameterIsNotNull(list2, "newVisibleDevices");
      throw null;
    } else {
      this.oldList = (List<DeviceItem>) list;
      this.newList = (List<DeviceItem>) list2;
    }
  }
}
