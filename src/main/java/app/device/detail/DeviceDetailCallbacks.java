/*
 * Declares refresh, tag-selection and show/hide callbacks that implementers must supply.
 */
package app.device.detail;

public interface DeviceDetailCallbacks {
    void onRefresh();
    void onTagSelected(String tag);
    void onShow();
    void onHide();
}
