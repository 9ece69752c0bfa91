package app.device.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.PcsProviderDevice;
import app.dashboard.tiles.PartnerViewHolder;
import app.device.ui.DeviceState;
import app.device.ui.GridPosition;
import app.settings.DeviceIcon;
import app.ui.TileType;

import com.pelderix.pulse.R;


import java.util.List;

/**
 * Grid adapter for partner integration devices: Ring, Pelvovik and Pelvovik Staging. It shares the
 * caller's list, so the owner's changes appear after notifyDataSetChanged.
 */
public class PartnerTileAdapter extends RecyclerView.Adapter {
    public final List<PcsProviderDevice> devices;
    public final LayoutInflater inflater;
    public int tileHeight;
    public int tileWidth;

    public PartnerTileAdapter(Context applicationContext, List<PcsProviderDevice> deviceList) {
        this.devices = deviceList;
        this.inflater = LayoutInflater.from(applicationContext);
        // Only non-phone layouts with one or two devices get a size from TileSizeCalculator. Otherwise both
        // sizes stay 0.
        if (!DeviceState.getInstance().isPhone && this.devices.size() < 3) {
            GridPosition position = TileSizeCalculator.calculate(this.devices.size());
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
        PcsProviderDevice device = this.devices.get(position);
        int viewType = -1;
        String tags = device.getTags();
        // Tag order matters. "pelvovik_staging" must be tested before "pelvovik", since every
        // staging tag also contains "pelvovik". Unmatched tags give -1.
        if (tags.contains("ring")) {
            TileType tileType = TileType.RING_TILE;
            viewType = 13;
        } else if (tags.contains("pelvovik_staging")) {
            TileType tileType = TileType.PELVOVIK_STAGING_TILE;
            viewType = 14;
        } else if (tags.contains("pelvovik")) {
            TileType tileType = TileType.PELVOVIK_TILE;
            viewType = 15;
        }
        return viewType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PartnerViewHolder tileHolder = (PartnerViewHolder) holder;
        PcsProviderDevice device = this.devices.get(position);
        // Ring tiles show displayName, while both Pelvovik kinds show name. A holder whose type
        // matches none of the three is left unbound.
        if (TileType.RING_TILE.equals(tileHolder.tileType)) {
            tileHolder.iconView.setImageResource(DeviceIcon.RING.getIconRes());
            tileHolder.nameView.setText(device.description);
            tileHolder.statusView.setText(device.statusText);
        } else if (TileType.PELVOVIK_STAGING_TILE.equals(tileHolder.tileType)) {
            tileHolder.iconView.setImageResource(DeviceIcon.PELVOVIK_STAGING.getIconRes());
            tileHolder.nameView.setText(device.name);
            tileHolder.statusView.setText(device.statusText);
        } else if (TileType.PELVOVIK_TILE.equals(tileHolder.tileType)) {
            tileHolder.iconView.setImageResource(DeviceIcon.PELVOVIK.getIconRes());
            tileHolder.nameView.setText(device.name);
            tileHolder.statusView.setText(device.statusText);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.tile_detail_partner, parent, false);
        TileType type = viewType >= 0 ? TileType.values()[viewType] : null;
        // There is no resize flag here. Whether to resize is decided from the list length when
        // each view is created.
        if (!DeviceState.getInstance().isPhone && this.devices.size() < 3) {
            GridPosition position = TileSizeCalculator.calculate(this.devices.size());
            this.tileWidth = position.row;
            this.tileHeight = position.column;
            View tile = view.findViewById(R.id.genericTile);
            ViewGroup.LayoutParams params = tile.getLayoutParams();
            params.width = this.tileWidth;
            params.height = this.tileHeight;
        }
        return new PartnerViewHolder(view, type);
    }
}
