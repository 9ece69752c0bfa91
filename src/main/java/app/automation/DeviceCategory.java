/*
 * Five fixed device categories, and their declaration order sets each constant's ordinal.
 */
package app.automation;

public enum DeviceCategory {
    PANEL, SENSORS, CAMERAS, LIGHTS, LOCKS
}
