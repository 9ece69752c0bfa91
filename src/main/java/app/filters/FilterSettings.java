package app.filters;

import android.os.Parcel;
import android.os.Parcelable;

import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;
import app.filter.time.TimePeriod;

/**
 * Filter selection handed to each page. A null device group or device means none is chosen, and
 * mTimePeriod starts at DEFAULT_TIME_PERIOD.
 */
public final class FilterSettings implements Parcelable {
    public static final TimePeriod DEFAULT_TIME_PERIOD = TimePeriod.ONE_MONTH;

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

    public TimePeriod mTimePeriod = DEFAULT_TIME_PERIOD;
    public DeviceGroup mSelectedDeviceGroup;
    public Device mSelectedDevice;

    public FilterSettings() {}

    /**
     * Reads must follow writeToParcel's order exactly: time period, device group, device, each
     * after its own presence byte.
     */
    public FilterSettings(Parcel parcel) {
        // Each field is preceded by a presence flag
        if (parcel.readByte() == 1) {
            // The time period travels as an ordinal, so reordering TimePeriod constants changes
            // what parcelled settings decode to. An ordinal past the last constant throws
            // ArrayIndexOutOfBoundsException. A zero flag keeps DEFAULT_TIME_PERIOD, so a null
            // time period comes back as the default.
            mTimePeriod = TimePeriod.values()[parcel.readInt()];
        }
        if (parcel.readByte() == 1) {
            mSelectedDeviceGroup = (DeviceGroup) parcel.readParcelable(DeviceGroup.class.getClassLoader());
        }
        if (parcel.readByte() == 1) {
            mSelectedDevice = (Device) parcel.readParcelable(Device.class.getClassLoader());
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
        // Fields compare with equals and null matches only null; keep this in step with hashCode.
        if (mTimePeriod == null ? other.mTimePeriod != null : !mTimePeriod.equals(other.mTimePeriod)) {
            return false;
        }
        if (mSelectedDeviceGroup == null ? other.mSelectedDeviceGroup != null
                : !mSelectedDeviceGroup.equals(other.mSelectedDeviceGroup)) {
            return false;
        }
        if (mSelectedDevice == null ? other.mSelectedDevice != null
                : !mSelectedDevice.equals(other.mSelectedDevice)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Null fields contribute 43. With all three null the hash is ((1*59+43)*59+43)*59+43 =
        // 357642.
        result = result * 59 + (mTimePeriod == null ? 43 : mTimePeriod.hashCode());
        result = result * 59 + (mSelectedDeviceGroup == null ? 43 : mSelectedDeviceGroup.hashCode());
        result = result * 59 + (mSelectedDevice == null ? 43 : mSelectedDevice.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FilterSettings(mTimePeriod=" + mTimePeriod
                + ", mSelectedDeviceGroup=" + mSelectedDeviceGroup
                + ", mSelectedDevice=" + mSelectedDevice + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(mTimePeriod == null ? (byte) 0 : (byte) 1);
        if (mTimePeriod != null) {
            parcel.writeInt(mTimePeriod.ordinal());
        }
        parcel.writeByte(mSelectedDeviceGroup == null ? (byte) 0 : (byte) 1);
        if (mSelectedDeviceGroup != null) {
            parcel.writeParcelable(mSelectedDeviceGroup, flags);
        }
        parcel.writeByte(mSelectedDevice == null ? (byte) 0 : (byte) 1);
        if (mSelectedDevice != null) {
            parcel.writeParcelable(mSelectedDevice, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
