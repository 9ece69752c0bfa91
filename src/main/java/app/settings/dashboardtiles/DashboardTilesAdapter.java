/*
 * Binds dashboard tile devices to toggle rows. Each switch shows the device name and whether the
 * state repository has that tile enabled, looked up by TileIds.tileIdOf. A toggle travels from the
 * row's ToggleViewHolder through TileSwitchBridge to the optional TileItemListener. The adapter
 * only reads the repository and never writes to it.
 */
package app.settings.dashboardtiles;

import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.home.mobile.common.ToggleViewHolder;
import app.dashboard.model.DeviceItem;

import shared.tiles.TileIds;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardTilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * May be null, in which case toggles are dropped.
   */
  public TileItemListener listener;
  public final List<DeviceItem> tiles;
  public final DashboardTilesStateRepository stateRepository;

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public int getItemCount() {
    return this.tiles.size();
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    ToggleViewHolder toggleViewHolder = (ToggleViewHolder) viewHolder;
    if (toggleViewHolder == null) {
      Intrinsics.checkParameterIsNotNull(toggleViewHolder, "holder");
      throw null;
    }

    DeviceItem deviceItem = this.tiles.get(position);
    String text = deviceItem.name;
    boolean isTileEnabled = this.stateRepository.isTileEnabled(TileIds.tileIdOf(deviceItem));
    // The switch's listener is detached before setChecked and reattached after. Otherwise, setting
    // the checked state on a recycled row would report a toggle for the newly bound tile.
    Intrinsics.checkExpressionValueIsNotNull(text, "text");

    ((SwitchCompat) toggleViewHolder.toggle).setOnCheckedChangeListener(null);
    Intrinsics.checkExpressionValueIsNotNull(toggleViewHolder.toggle, "this");
    ((SwitchCompat) toggleViewHolder.toggle).setText(text);
    ((SwitchCompat) toggleViewHolder.toggle).setChecked(isTileEnabled);
    ((SwitchCompat) toggleViewHolder.toggle).setOnCheckedChangeListener(toggleViewHolder.checkedChangeListener);
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    if (viewGroup == null) {
      Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
      throw null;
    }
    ToggleViewHolder toggleViewHolder = new ToggleViewHolder(viewGroup);
    // Each holder gets its own bridge, which turns its row position back into a tile of this
    // adapter.
    toggleViewHolder.toggleListener = new TileSwitchBridge(this);

    return toggleViewHolder;
  }

  @SuppressWarnings("unchecked")
  public DashboardTilesAdapter(List<? extends DeviceItem> dashboardTiles, DashboardTilesStateRepository dashboardTilesStateRepository) {
    if (dashboardTiles == null) {
      Intrinsics.checkParameterIsNotNull(dashboardTiles, "dashboardTiles");
      throw null;
    } else if (dashboardTilesStateRepository == null) {
      Intrinsics.checkParameterIsNotNull(dashboardTilesStateRepository, "dashboardTilesStateRepository");
      throw null;
    } else {
      // The caller's dashboardTiles is kept as is, so getItemCount and binding read it directly.
      this.tiles = (List<DeviceItem>) dashboardTiles;
      this.stateRepository = dashboardTilesStateRepository;
    }
  }
}
