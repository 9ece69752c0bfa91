/*
 * Wraps the thermostat group under the "thermostats" JSON key to match the devices section of the
 * complete payload. It parcels that one field through a WrapperCreators helper, and that class's
 * shared CREATOR rebuilds it.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;

/**
 * Data POJO for the thermostat devices portion of the complete Nest JSON data structure.
 */
@EqualsAndHashCode
public final class NestDevices implements Parcelable {

    @SerializedName("thermostats")
    public NestThermostatGroup thermostats;

    public NestDevices(NestThermostatGroup nestThermostatGrpObject) {
        this.thermostats = nestThermostatGrpObject;
    }

    @Override
    public String toString() {
        return "NestDevicesObject(nestThermostatGrpObject=" + thermostats + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This single field is the whole parcel content of the wrapper. A new field would have to
        // be added both here and in WrapperCreators.CREATOR.
        WrapperCreators.itemReader.writeToParcel(thermostats, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NestDevices> CREATOR = WrapperCreators.CREATOR;
}
