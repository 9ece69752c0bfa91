/*
 * Empty host type; DoorbellControl casts it to DoorbellController for level changes.
 */
package app.doorbell.control;

public interface ControlHost {
}
