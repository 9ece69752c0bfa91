/*
 * Empty interface that declares no methods, so implementing it adds no behaviour.
 */
package app.dashboard.tiles;

public interface TileCallbacks {
}
