/*
 * Callback with primary and secondary actions, neither taking arguments.
 */
package app.ui.list;

public interface ClickListener {
    void onPrimaryAction();
    void onSecondaryAction();
}
