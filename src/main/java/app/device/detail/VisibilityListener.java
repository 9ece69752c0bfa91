/*
 * Callbacks for a component being shown or hidden.
 */
package app.device.detail;

public interface VisibilityListener {

    void onShown();

    void onHidden();
}
