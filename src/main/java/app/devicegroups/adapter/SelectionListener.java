/*
 * Marker for the device-row listener; it declares no methods.
 */
package app.devicegroups.adapter;

public interface SelectionListener {
}
