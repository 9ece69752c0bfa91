/*
 * Callback with primary and secondary menu actions, neither taking arguments.
 */
package app.ui.list;

public interface MenuListener {
    void onMenuPrimary();
    void onMenuSecondary();
}
