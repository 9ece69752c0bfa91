/*
 * Empty callback type that control constructors accept and cast to ControlHost.
 */
package app.doorbell.control;

public interface ControlCallback {
}
