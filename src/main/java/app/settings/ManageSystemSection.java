/*
 * Marker interface with no members, implemented by ManageSystemView.
 */
package app.settings;

public interface ManageSystemSection {
}
