package app.ui;

import androidx.annotation.NonNull;

/**
 * Immutable pair of a tile kind and its display label. It is passed to TileSelectionListener when
 * a tile is picked.
 */
public class TileDescriptor {
    
    /** Tile type constant */
    public final TileType type;
    /** String literal denoting the name of the tile being added */
    public final String label;

    /**
     * Initializes immutable members.
     *
     * @param type  Tile type constant.
     * @param label String literal denoting name of tile.
     */
    public TileDescriptor(@NonNull TileType type,
                          @NonNull String label) {
        this.type = type;
        this.label = label;
    }
}
