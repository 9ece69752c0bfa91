/*
 * Parcelable holder of the filter choice shared by pages: a time period plus an optional device
 * group and device. Writing and reading follow the same order, period then group then device, each
 * behind a presence byte. equals and hashCode compare the same three fields and allow nulls.
 */
package app.filters;

import android.os.Parcel;
import android.os.Parcelable;

import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;
import app.filter.time.TimePeriod;

/**
 * Filter selection handed to each page. A null device group or device means none is chosen, and
 * timePeriod starts at DEFAULT_TIME_PERIOD.
 */
public final class FilterSettings implements Parcelable {
    public static final TimePeriod DEFAULT_TIME_PERIOD = TimePeriod.ONE_MONTH;

    /**
     * Used by the platform to rebuild instances through the parcel constructor.
     */
    public static final Creator<FilterSettings> CREATOR = new Creator<FilterSettings>() {
        @Override
        public FilterSettings createFromParcel(Parcel parcel) {
            return new FilterSettings(parcel);
        }

        @Override
        public FilterSettings[] newArray(int size) {
            return new FilterSettings[size];
        }
    };

    /**
     * A parcel that marks the period absent leaves this initial value, so a null period is read
     * back as DEFAULT_TIME_PERIOD.
     */
    public TimePeriod timePeriod = DEFAULT_TIME_PERIOD;
    public DeviceGroup selectedDeviceGroup;
    public Device selectedDevice;

    public FilterSettings() {}

    public FilterSettings(Parcel parcel) {
        // Each field is preceded by a presence flag
        if (parcel.readByte() == 1) {
            // The period travels as its enum ordinal, so writer and reader need the same constant
            // order; an ordinal past the end throws ArrayIndexOutOfBoundsException.
            timePeriod = TimePeriod.values()[parcel.readInt()];
        }
        if (parcel.readByte() == 1) {
            selectedDeviceGroup = (DeviceGroup) parcel.readParcelable(DeviceGroup.class.getClassLoader());
        }
        if (parcel.readByte() == 1) {
            selectedDevice = (Device) parcel.readParcelable(Device.class.getClassLoader());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FilterSettings)) {
            return false;
        }
        FilterSettings other = (FilterSettings) o;
        // Each field is compared with nulls allowed: two nulls are equal, while a null and a value
        // are not.
        if (timePeriod == null ? other.timePeriod != null : !timePeriod.equals(other.timePeriod)) {
            return false;
        }
        if (selectedDeviceGroup == null ? other.selectedDeviceGroup != null
                : !selectedDeviceGroup.equals(other.selectedDeviceGroup)) {
            return false;
        }
        if (selectedDevice == null ? other.selectedDevice != null
                : !selectedDevice.equals(other.selectedDevice)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Each field folds in with multiplier 59 and 43 for null; with all three null the result
        // is ((1*59+43)*59+43)*59+43 = 357642.
        result = result * 59 + (timePeriod == null ? 43 : timePeriod.hashCode());
        result = result * 59 + (selectedDeviceGroup == null ? 43 : selectedDeviceGroup.hashCode());
        result = result * 59 + (selectedDevice == null ? 43 : selectedDevice.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FilterSettings(timePeriod=" + timePeriod
                + ", selectedDeviceGroup=" + selectedDeviceGroup
                + ", selectedDevice=" + selectedDevice + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Presence flag 1 means a value follows; 0 means the reader skips the field.
        parcel.writeByte(timePeriod == null ? (byte) 0 : (byte) 1);
        if (timePeriod != null) {
            parcel.writeInt(timePeriod.ordinal());
        }
        parcel.writeByte(selectedDeviceGroup == null ? (byte) 0 : (byte) 1);
        if (selectedDeviceGroup != null) {
            parcel.writeParcelable(selectedDeviceGroup, flags);
        }
        parcel.writeByte(selectedDevice == null ? (byte) 0 : (byte) 1);
        if (selectedDevice != null) {
            parcel.writeParcelable(selectedDevice, flags);
        }
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are reported.
        return 0;
    }
}
