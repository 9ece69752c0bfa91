package shared.dashboard;

import app.ui.TileType;

/**
 * The dashboard adapter uses a tile type's ordinal as its view type; this turns it back.
 */
public final class TileTypes {
    private TileTypes() {
    }

    public static TileType fromViewType(int viewType) {
        return TileType.values()[viewType];
    }
}
