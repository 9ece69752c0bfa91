/*
 * Turns a list of lighting DeviceItems into tiles, choosing a dimmer or light view type from each
 * item's tags. Every type inflates the same tile_light layout. The view type number is read back
 * as an index into TileType.values(), and each holder gets the fragment's alert callback before
 * the device is bound.
 */
package app.device.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.dashboard.tiles.LightTileViewHolder;
import app.device.ui.DeviceState;
import app.device.ui.GridPosition;
import app.ui.TileType;
import app.ui.callback.ResultListener;

import com.pelderix.pulse.R;


import java.util.List;

public class LightTileAdapter extends RecyclerView.Adapter
{
    public ResultListener alertHost;
    public boolean resizeTiles;
    /**
     * This is the owning fragment's own list, not a copy, so the fragment must notify the adapter
     * after changing it.
     */
    public List<DeviceItem> devices;
    public LayoutInflater inflater;
    public int tileWidth;
    public int tileHeight;

    public LightTileAdapter(Context context, final List<DeviceItem> devices)
    {
        this.devices = devices;
        this.inflater = LayoutInflater.from(context);

        // Only non-phone layouts with one or two devices get a tile size from TileSizeCalculator. Otherwise
        // tileWidth and tileHeight stay 0.
        if(!DeviceState.getInstance().isPhone && this.devices.size() < 3) {
            final GridPosition position = TileSizeCalculator.calculate(this.devices.size());
            // GridPosition's row field becomes the tile width, and its column field the height.
            this.tileWidth = position.row;
            this.tileHeight = position.column;
        }
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Falls back to a light tile when the tags match neither kind. getTags must not return null.
        int viewType = 7;
        final String deviceType = this.devices.get(position).getTags();

        // "dimmer" is tested first, so tags holding both words give a dimmer tile.
        if (deviceType.contains("dimmer"))
        {
            final TileType type = TileType.DIMMER_TILE;
            viewType = 8;
        }
        else if (deviceType.contains("switch"))
        {
            final TileType type = TileType.LIGHT_TILE;
            viewType = 7;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to LightTileViewHolder, which holds because onCreateViewHolder
        // builds that class for every view type.
        final LightTileViewHolder light = (LightTileViewHolder)holder;
        light.setTileCallback(this.alertHost);
        light.bindLight(this.devices.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is used as a TileType ordinal; a value outside values() throws
        // ArrayIndexOutOfBoundsException.
        final TileType type = TileType.values()[viewType];
        final View view = this.inflater.inflate(R.layout.tile_light, parent, false);

        // With resizeTiles off, the tile keeps the size set in tile_light; with it on, the sizes
        // from the constructor replace it.
        if(this.resizeTiles) {
            final View tile = view.findViewById(R.id.genericTile);
            final ViewGroup.LayoutParams lp = tile.getLayoutParams();
            lp.width = this.tileWidth;
            lp.height = this.tileHeight;
        }

        return new LightTileViewHolder(view, type);
    }
}
