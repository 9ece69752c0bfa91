/*
 * Serializes an UpdateObject into a Parcel and back. writeToParcel lays down the scalars first. It
 * then hands each nested object to a per-type ParcelableAdapter built from that type's own
 * CREATOR. STATE_CREATOR reads in the same sequence and passes the values to the UpdateObject
 * constructor. Write and read order must match exactly, because a Parcel carries no field names
 * and a one-slot shift misreads every later field.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;

/**
 * Parcel codec for UpdateObject: four scalar fields followed by eighteen nested objects, each
 * through its own static parceler.
 */
public final class ResponseParcels
{
    /**
     * There is one adapter per nested type, each wrapping that type's CREATOR, so each nested
     * object's own class decides how it is decoded.
     */
    public static final TypeAdapter<SiteDetails> siteParceler =
            new ParcelableAdapter<>(SiteDetails.CREATOR);

    public static final TypeAdapter<Summary> summaryParceler =
            new ParcelableAdapter<>(Summary.CREATOR);

    public static final TypeAdapter<CurrentWeather> weatherParceler =
            new ParcelableAdapter<>(CurrentWeather.CREATOR);

    public static final TypeAdapter<Security> securityParceler =
            new ParcelableAdapter<>(Security.CREATOR);

    public static final TypeAdapter<Shift> shiftParceler =
            new ParcelableAdapter<>(Shift.CREATOR);

    public static final TypeAdapter<Messaging> messagingParceler =
            new ParcelableAdapter<>(Messaging.CREATOR);

    public static final TypeAdapter<ThermostatGroup> thermostatGroupParceler =
            new ParcelableAdapter<>(ThermostatGroup.CREATOR);

    public static final TypeAdapter<SensorGroup> sensorGroupParceler =
            new ParcelableAdapter<>(SensorGroup.CREATOR);

    public static final TypeAdapter<DoorGroup> doorGroupParceler =
            new ParcelableAdapter<>(DoorGroup.CREATOR);

    public static final TypeAdapter<LightingGroup> lightingGroupParceler =
            new ParcelableAdapter<>(LightingGroup.CREATOR);

    public static final TypeAdapter<EnergyMeterGroup> energyMeterGroupParceler =
            new ParcelableAdapter<>(EnergyMeterGroup.CREATOR);

    public static final TypeAdapter<CameraGroup> cameraGroupParceler =
            new ParcelableAdapter<>(CameraGroup.CREATOR);

    public static final TypeAdapter<History> historyParceler =
            new ParcelableAdapter<>(History.CREATOR);

    public static final TypeAdapter<Panel> panelParceler =
            new ParcelableAdapter<>(Panel.CREATOR);

    public static final TypeAdapter<EventList> eventListParceler =
            new ParcelableAdapter<>(EventList.CREATOR);

    public static final TypeAdapter<HistoryEvents> historyEventsParceler =
            new ParcelableAdapter<>(HistoryEvents.CREATOR);

    public static final TypeAdapter<PushNotification> pushNotificationParceler =
            new ParcelableAdapter<>(PushNotification.CREATOR);

    public static final TypeAdapter<User> userParceler =
            new ParcelableAdapter<>(User.CREATOR);

    public static void writeToParcel(final UpdateObject updateObject,
                                     final Parcel parcel, final int flags)
    {
        parcel.writeString(updateObject.updateType);
        parcel.writeLong(updateObject.timestamp);
        parcel.writeString(updateObject.actionUri);
        // A boolean goes out as an int, 1 for true and 0 for false.
        parcel.writeInt(updateObject.isComplete ? 1 : 0);

        // From here on the order is site, summary, weather, security, shift, messaging, the six
        // device groups, history, panel, operations, history events, push notification, user;
        // STATE_CREATOR mirrors it line for line.
        siteParceler.writeToParcel(updateObject.site, parcel, flags);

        summaryParceler.writeToParcel(updateObject.summary, parcel, flags);

        weatherParceler.writeToParcel(updateObject.weather, parcel, flags);

        securityParceler.writeToParcel(updateObject.security, parcel, flags);

        shiftParceler.writeToParcel(updateObject.shift, parcel, flags);

        messagingParceler.writeToParcel(updateObject.messaging, parcel, flags);

        thermostatGroupParceler.writeToParcel(updateObject.thermostatGroup, parcel, flags);

        sensorGroupParceler.writeToParcel(updateObject.sensorGroup, parcel, flags);

        // The field is named door, not doorGroup, but it holds a DoorGroup and uses the door group
        // adapter.
        doorGroupParceler.writeToParcel(updateObject.door, parcel, flags);

        lightingGroupParceler.writeToParcel(updateObject.lightingGroup, parcel, flags);

        // energyMeter and camera likewise hold EnergyMeterGroup and CameraGroup values.
        energyMeterGroupParceler.writeToParcel(updateObject.energyMeter, parcel, flags);

        cameraGroupParceler.writeToParcel(updateObject.camera, parcel, flags);

        historyParceler.writeToParcel(updateObject.history, parcel, flags);

        panelParceler.writeToParcel(updateObject.panel, parcel, flags);

        // operationsGroup is an EventList, so it goes through the event list adapter.
        eventListParceler.writeToParcel(updateObject.operationsGroup, parcel, flags);

        historyEventsParceler.writeToParcel(updateObject.historyEvents, parcel, flags);

        pushNotificationParceler.writeToParcel(updateObject.pushNotification, parcel, flags);

        // user is the last value written; anything appended after it must also be read after user
        // in STATE_CREATOR.
        userParceler.writeToParcel(updateObject.user, parcel, flags);
    }

    public static final Parcelable.Creator<UpdateObject> STATE_CREATOR = new Parcelable.Creator<UpdateObject>()
    {
        @Override
        public UpdateObject createFromParcel(final Parcel parcel)
        {
            String updateType = parcel.readString();
            long timestamp = parcel.readLong();
            String actionUri = parcel.readString();
            // Only an exact 1 reads as true; any other int reads as false.
            boolean isComplete = parcel.readInt() == 1;

            // Each adapter consumes exactly what its writer produced, so these calls cannot be
            // reordered or skipped even when a value goes unused.
            SiteDetails site = siteParceler.readFromParcel(parcel);

            Summary summary = summaryParceler.readFromParcel(parcel);

            CurrentWeather currentWeather = weatherParceler.readFromParcel(parcel);

            Security security = securityParceler.readFromParcel(parcel);

            Shift shift = shiftParceler.readFromParcel(parcel);

            Messaging messaging = messagingParceler.readFromParcel(parcel);

            ThermostatGroup thermostatGroup = thermostatGroupParceler.readFromParcel(parcel);

            SensorGroup sensorGroup = sensorGroupParceler.readFromParcel(parcel);

            DoorGroup door = doorGroupParceler.readFromParcel(parcel);

            LightingGroup lightingGroup = lightingGroupParceler.readFromParcel(parcel);

            EnergyMeterGroup energyMeterGroup = energyMeterGroupParceler.readFromParcel(parcel);

            CameraGroup cameraGroup = cameraGroupParceler.readFromParcel(parcel);

            History history = historyParceler.readFromParcel(parcel);

            Panel panel = panelParceler.readFromParcel(parcel);

            // The EventList read here becomes the UpdateObject's operations group, matching the
            // operationsGroup write.
            EventList eventList = eventListParceler.readFromParcel(parcel);

            HistoryEvents historyEvents = historyEventsParceler.readFromParcel(parcel);

            PushNotification pushNotification = pushNotificationParceler.readFromParcel(parcel);

            User user = userParceler.readFromParcel(parcel);

            // Arguments follow the read order. Most nested types differ, so a swapped argument
            // there fails to compile, but the two strings updateType and actionUri could be
            // swapped unnoticed.
            return new UpdateObject(updateType, timestamp, actionUri, isComplete,
                    site, summary, currentWeather, security, shift, messaging,
                    thermostatGroup, sensorGroup, door, lightingGroup,
                    energyMeterGroup, cameraGroup, history, panel, eventList,
                    historyEvents, pushNotification, user);
        }

        @Override
        public UpdateObject[] newArray(final int size)
        {
            // Creates an array of the requested size with null entries.
            return new UpdateObject[size];
        }
    };
}
