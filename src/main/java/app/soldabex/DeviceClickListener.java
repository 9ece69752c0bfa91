/*
 * Empty marker type; DeviceViewHolder casts its listener back to the hosting fragment.
 */
package app.soldabex;

public interface DeviceClickListener {}
