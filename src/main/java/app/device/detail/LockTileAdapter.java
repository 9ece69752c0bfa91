/*
 * Builds door-device tiles from a private copy of the fragment's list, picking a lock, garage or
 * chime view type from each item's tags. Every type inflates the tile_lock layout. The view type
 * number doubles as an index into TileType.values(), and the result is passed to the
 * ControlTileViewHolder. Binding hands the holder the fragment's alert callback and the item.
 * Because the list is a copy, its owner must refill devices directly and then notify.
 */
package app.device.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.dashboard.tiles.ControlTileViewHolder;
import app.device.ui.DeviceState;
import app.device.ui.GridPosition;
import app.ui.TileType;
import app.ui.callback.ResultListener;

import com.pelderix.pulse.R;


import java.util.ArrayList;
import java.util.List;

public final class LockTileAdapter extends RecyclerView.Adapter {
    public ResultListener alertHost;
    /**
     * The reference is final, but the contents change: the fragment clears and refills this copy
     * in onChanged.
     */
    public final List<DeviceItem> devices;
    public final LayoutInflater inflater;
    public boolean resizeTiles;
    public int tileHeight;
    public int tileWidth;

    public LockTileAdapter(Context applicationContext, List<DeviceItem> deviceList) {
        // Because this is a copy, clearing the fragment's list in onDestroyView does not empty
        // this adapter.
        this.devices = new ArrayList(deviceList);
        this.inflater = LayoutInflater.from(applicationContext);
        // Only non-phone layouts with one or two devices get a size from TileSizeCalculator. Otherwise tileWidth
        // and tileHeight stay 0.
        if (!DeviceState.getInstance().isPhone && this.devices.size() < 3) {
            GridPosition position = TileSizeCalculator.calculate(this.devices.size());
            // GridPosition's row field becomes the width, and its column field the height.
            this.tileWidth = position.row;
            this.tileHeight = position.column;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.devices.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        DeviceItem item = this.devices.get(position);
        // Stays 3, the lock tile that every tile of this grid inflates, when no tag matches. Tags
        // are tested in the order doorlock, barrier, chime, and the first match wins.
        int viewType = 3;
        // getTags must not return null, or contains throws.
        String tags = item.getTags();
        if (tags.contains("doorlock")) {
            TileType tileType = TileType.LOCK_TILE;
            viewType = 3;
        } else if (tags.contains("barrier")) {
            TileType tileType = TileType.GARAGE_TILE;
            viewType = 4;
        } else if (tags.contains("chime")) {
            TileType tileType = TileType.CHIME_TILE;
            viewType = 5;
        }
        return viewType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ControlTileViewHolder tileHolder = (ControlTileViewHolder) holder;
        tileHolder.setTileCallback(this.alertHost);
        tileHolder.bindState(this.devices.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.tile_lock, parent, false);
        // viewType is used as a TileType ordinal; a value outside values() throws
        // ArrayIndexOutOfBoundsException.
        TileType type = TileType.values()[viewType];
        // With resizeTiles off, the tile keeps the size set in tile_lock.
        if (this.resizeTiles) {
            View tile = view.findViewById(R.id.genericTile);
            ViewGroup.LayoutParams params = tile.getLayoutParams();
            params.width = this.tileWidth;
            params.height = this.tileHeight;
        }
        return new ControlTileViewHolder(view, type);
    }
}
