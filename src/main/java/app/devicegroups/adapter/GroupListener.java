/*
 * Marker for the category-row listener; it declares no methods.
 */
package app.devicegroups.adapter;

public interface GroupListener {
}
