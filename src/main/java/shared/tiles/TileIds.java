package shared.tiles;

import app.dashboard.model.DeviceItem;

/**
 * The key a dashboard tile is shown, hidden and sorted by: the device id, or the tags of tiles
 * without one (the same key the dashboard adapter uses).
 */
public final class TileIds {

    private TileIds() {
    }

    public static String tileIdOf(DeviceItem item) {
        return item.id != null ? item.id : item.getTags();
    }
}
