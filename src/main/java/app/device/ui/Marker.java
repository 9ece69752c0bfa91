/*
 * Marker type with no members; implementing it adds no behavior.
 */
package app.device.ui;

public interface Marker {

}
