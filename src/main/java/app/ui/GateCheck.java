package app.ui;

/**
 * A screen part that may hold the back press: when it has something open (a detail, a full-screen
 * view) it closes that and reports true, so the host does not go back.
 */
public interface GateCheck {
    boolean isOpen();
}
