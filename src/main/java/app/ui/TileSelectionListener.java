package app.ui;

/**
 * Notified when a tile is selected, with the position of the selected tile.
 */
public interface TileSelectionListener {

    /**
     * index is the tile's position in its list, and selected describes that tile.
     */
    void onTileSelected(int index, TileDescriptor selected);
}
