/*
 * Parcels an UpdateObject, which holds one nested object of each of eighteen types. writeToParcel
 * first writes id, timestamp, status and the success flag, then passes each nested object with
 * flags to its own adapter. CREATOR.createFromParcel reads the same sequence back as constructor
 * arguments. Each adapter is built from the nested type's CREATOR, so the layout inside each
 * nested slot comes from that type. Unlike the list fields elsewhere, these single objects go
 * through adapter calls without c.a.a.a.u0.l.j1.a.a.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import k.a;
import k.b.d;

public final class PaperParcelUpdateObject {

    public static final Parcelable.Creator<UpdateObject> CREATOR
            = new Parcelable.Creator<UpdateObject>() {
        @Override
        public UpdateObject createFromParcel(Parcel source) {
            // Arguments evaluate left to right, so the four scalar reads and the eighteen adapter
            // reads happen in this listed order. That order must match both writeToParcel and the
            // constructor's parameters.
            return new UpdateObject(
                    source.readString(),
                    source.readLong(),
                    source.readString(),
                    source.readInt() == 1,
                    siteAdapter.a(source),
                    summaryAdapter.a(source),
                    pcsWeatherObjectAdapter.a(source),
                    securityAdapter.a(source),
                    shiftAdapter.a(source),
                    messagingAdapter.a(source),
                    thermostatGroupAdapter.a(source),
                    sensorGroupAdapter.a(source),
                    doorGroupAdapter.a(source),
                    lightingGroupAdapter.a(source),
                    energyMeterGroupAdapter.a(source),
                    cameraGroupAdapter.a(source),
                    historyAdapter.a(source),
                    panelAdapter.a(source),
                    operationsGroupAdapter.a(source),
                    historyEventsAdapter.a(source),
                    pushNotificationAdapter.a(source),
                    userAdapter.a(source));
        }

        @Override
        public UpdateObject[] newArray(int size) {
            return new UpdateObject[size];
        }
    };

    /**
     * There is one adapter per nested type, each built from that type's CREATOR. Because they are
     * static, every UpdateObject read or write reuses the same instances.
     */
    public static final a<Site> siteAdapter =
            new d<>(Site.CREATOR);

    public static final a<Summary> summaryAdapter =
            new d<>(Summary.CREATOR);

    public static final a<PcsWeatherObject> pcsWeatherObjectAdapter =
            new d<>(PcsWeatherObject.CREATOR);

    public static final a<Security> securityAdapter =
            new d<>(Security.CREATOR);

    public static final a<Shift> shiftAdapter =
            new d<>(Shift.CREATOR);

    public static final a<Messaging> messagingAdapter =
            new d<>(Messaging.CREATOR);

    public static final a<ThermostatGroup> thermostatGroupAdapter =
            new d<>(ThermostatGroup.CREATOR);

    public static final a<SensorGroup> sensorGroupAdapter =
            new d<>(SensorGroup.CREATOR);

    public static final a<DoorGroup> doorGroupAdapter =
            new d<>(DoorGroup.CREATOR);

    public static final a<LightingGroup> lightingGroupAdapter =
            new d<>(LightingGroup.CREATOR);

    public static final a<EnergyMeterGroup> energyMeterGroupAdapter =
            new d<>(EnergyMeterGroup.CREATOR);

    public static final a<CameraGroup> cameraGroupAdapter =
            new d<>(CameraGroup.CREATOR);

    public static final a<History> historyAdapter =
            new d<>(History.CREATOR);

    public static final a<Panel> panelAdapter =
            new d<>(Panel.CREATOR);

    public static final a<OperationsGroup> operationsGroupAdapter =
            new d<>(OperationsGroup.CREATOR);

    public static final a<HistoryEvents> historyEventsAdapter =
            new d<>(HistoryEvents.CREATOR);

    public static final a<PushNotification> pushNotificationAdapter =
            new d<>(PushNotification.CREATOR);

    public static final a<User> userAdapter =
            new d<>(User.CREATOR);

    /**
     * The scalar fields are written first because CREATOR reads them first. flags is forwarded
     * only to the nested adapter calls.
     */
    public static void writeToParcel(UpdateObject object, Parcel dest, int flags) {
        dest.writeString(object.id);
        dest.writeLong(object.timestamp);
        dest.writeString(object.status);
        dest.writeInt(object.success ? 1 : 0);
        // Each nested object is written at the position its read occupies in createFromParcel.
        // Adding a nested type therefore needs an adapter field, a write here and a read at the
        // matching position there.
        siteAdapter.a(object.site, dest, flags);
        summaryAdapter.a(object.summary, dest, flags);
        pcsWeatherObjectAdapter.a(object.weather, dest, flags);
        securityAdapter.a(object.security, dest, flags);
        shiftAdapter.a(object.shift, dest, flags);
        messagingAdapter.a(object.messaging, dest, flags);
        thermostatGroupAdapter.a(object.thermostats, dest, flags);
        sensorGroupAdapter.a(object.sensors, dest, flags);
        doorGroupAdapter.a(object.doors, dest, flags);
        lightingGroupAdapter.a(object.lighting, dest, flags);
        energyMeterGroupAdapter.a(object.energyMeters, dest, flags);
        cameraGroupAdapter.a(object.cameras, dest, flags);
        historyAdapter.a(object.history, dest, flags);
        panelAdapter.a(object.panel, dest, flags);
        operationsGroupAdapter.a(object.operations, dest, flags);
        historyEventsAdapter.a(object.historyEvents, dest, flags);
        pushNotificationAdapter.a(object.pushNotification, dest, flags);
        userAdapter.a(object.user, dest, flags);
    }
}
