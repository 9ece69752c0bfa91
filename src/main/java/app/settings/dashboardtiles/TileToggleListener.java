/*
 * Callback giving the row position and new checked state of a toggled tile switch.
 */
package app.settings.dashboardtiles;

public interface TileToggleListener {
    void onTileToggled(int position, boolean checked);
}
