/*
 * Holds one row of the connected-devices list as an immutable pair of a device's display name and
 * its status text. Both values must be non-null when the item is built, and equality, hash and
 * string form are all derived from the two fields together.
 */
package app.settings.partner;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceItem {

    public final String deviceName;
    public final String deviceStatus;

    /**
     * Intrinsics.checkParameterIsNotNull throws when its value is null, so a null name or status
     * never produces an item. The string passed to it names the parameter in the error.
     */
    public DeviceItem(String name, String status) {
        if (name == null) {
            Intrinsics.checkParameterIsNotNull(name, "deviceName");
            throw null;
        }
        if (status == null) {
            Intrinsics.checkParameterIsNotNull(status, "deviceStatus");
            throw null;
        }
        this.deviceName = name;
        this.deviceStatus = status;
    }

    @Override

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DeviceItem) {
                DeviceItem deviceItem = (DeviceItem) obj;
                if (Intrinsics.areEqual(this.deviceName, deviceItem.deviceName) && Intrinsics.areEqual(this.deviceStatus, deviceItem.deviceStatus)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.deviceName;
        int statusHash = 0;
        int hashCode = (name != null ? name.hashCode() : 0) * 31;
        String status = this.deviceStatus;
        if (status != null) {
            statusHash = status.hashCode();
        }
        return hashCode + statusHash;
    }

    @Override

    public String toString() {
        StringBuilder builder = new StringBuilder().append("SettingsPartnerDevice(deviceName=");
        builder.append(this.deviceName);
        builder.append(", deviceStatus=");
        return builder.append(this.deviceStatus).append(")").toString();
    }

}
