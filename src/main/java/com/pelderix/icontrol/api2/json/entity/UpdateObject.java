/*
 * Immutable Parcelable snapshot of one update: its type, timestamp, action URI and completion
 * flag, plus one slot per area such as site, security, thermostats, cameras and user. Lombok @Data
 * adds accessors, equals, hashCode, toString and, since every field is final, a constructor taking
 * all fields in declaration order.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

import paperparcel.PaperParcel;

@Data
@PaperParcel
public final class UpdateObject implements Parcelable {

    public final String updateType;
    public final long timestamp;
    public final String actionURI;
    public final boolean isComplete;
    public final Site site;
    public final Summary summary;
    public final PcsWeatherObject weather;
    public final Security security;
    public final Shift shift;
    public final Messaging messaging;
    public final ThermostatGroup thermostatGroup;
    public final SensorGroup sensorGroup;
    public final DoorGroup door;
    public final LightingGroup lightingGroup;
    public final EnergyMeterGroup energyMeter;
    public final CameraGroup camera;
    public final History history;
    public final Panel panel;
    public final OperationsGroup operationsGroup;
    public final HistoryEvents historyEvents;
    public final PushNotification pushNotification;
    public final User user;

    /**
     * Android finds this public static field by name when unparceling, so it hands out the creator
     * generated by PaperParcel.
     */
    public static final Parcelable.Creator<UpdateObject> CREATOR = PaperParcelUpdateObject.CREATOR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing is delegated to the generated class so it stays in step with CREATOR.
        PaperParcelUpdateObject.writeToParcel(this, dest, flags);
    }
}
