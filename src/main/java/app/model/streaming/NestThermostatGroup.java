/*
 * Holds the thermostats of the devices section as a list of ids beside a list of ThermostatObject
 * entries. The group is parcelled through ItemListParcel and rebuilt by its CREATOR, and
 * NestDevices wraps it under the "thermostats" key.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * List of thermostats, as held in the devices portion
 * of the complete Nest data.
 */
@EqualsAndHashCode
public final class NestThermostatGroup implements Parcelable {

    public List<String> thermostatIds;
    /**
     * Nothing here keeps this list the same length as thermostatIds or in matching order.
     */
    public List<ThermostatObject> thermostats;

    public NestThermostatGroup(List<String> thermostatIdList, List<ThermostatObject> thermostatsList) {
        this.thermostatIds = thermostatIdList;
        this.thermostats = thermostatsList;
    }

    @Override
    public String toString() {
        return "NestThermostatGrpObject(thermostatIdList=" + thermostatIds + ", thermostatsList=" + thermostats + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ItemListParcel.writeItemList(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NestThermostatGroup> CREATOR = ItemListParcel.CREATOR;
}
