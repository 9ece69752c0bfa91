package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;

/**
 * Parcel codec for UpdateObject: four scalar fields followed by eighteen nested objects, each
 * through its own static parceler.
 */
public final class ResponseParcels
{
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

    /**
     * Layout: updateType, timestamp, actionUri, isComplete, then site through user in a fixed
     * order. STATE_CREATOR reads this exact order, so inserting, removing or reordering one
     * section on either side shifts every later read.
     */
    public static void writeToParcel(final UpdateObject updateObject2,
                                     final Parcel parcel, final int flags)
    {
        TypeAdapter<String> updateTypeAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(updateObject2.updateType);
        parcel.writeLong(updateObject2.timestamp);
        TypeAdapter<String> actionUriAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(updateObject2.actionUri);
        // The boolean goes out as int 1 or 0. The reader treats only 1 as true, so any other value
        // reads as false.
        parcel.writeInt(updateObject2.isComplete ? 1 : 0);

        siteParceler.writeToParcel(updateObject2.site, parcel, flags);

        summaryParceler.writeToParcel(updateObject2.summary, parcel, flags);

        weatherParceler.writeToParcel(updateObject2.weather, parcel, flags);

        securityParceler.writeToParcel(updateObject2.security, parcel, flags);

        shiftParceler.writeToParcel(updateObject2.shift, parcel, flags);

        messagingParceler.writeToParcel(updateObject2.messaging, parcel, flags);

        thermostatGroupParceler.writeToParcel(updateObject2.thermostatGroup, parcel, flags);

        sensorGroupParceler.writeToParcel(updateObject2.sensorGroup, parcel, flags);

        // Some field names differ from their parceler names (door, energyMeter, camera,
        // operationsGroup). The reader relies on position in this sequence, not on names.
        doorGroupParceler.writeToParcel(updateObject2.door, parcel, flags);

        lightingGroupParceler.writeToParcel(updateObject2.lightingGroup, parcel, flags);

        energyMeterGroupParceler.writeToParcel(updateObject2.energyMeter, parcel, flags);

        cameraGroupParceler.writeToParcel(updateObject2.camera, parcel, flags);

        historyParceler.writeToParcel(updateObject2.history, parcel, flags);

        panelParceler.writeToParcel(updateObject2.panel, parcel, flags);

        eventListParceler.writeToParcel(updateObject2.operationsGroup, parcel, flags);

        historyEventsParceler.writeToParcel(updateObject2.historyEvents, parcel, flags);

        pushNotificationParceler.writeToParcel(updateObject2.pushNotification, parcel, flags);

        userParceler.writeToParcel(updateObject2.user, parcel, flags);
    }

    /**
     * Reads back exactly what writeToParcel wrote, using the same parceler instance for each
     * section in the same order.
     */
    public static final Parcelable.Creator<UpdateObject> STATE_CREATOR = new Parcelable.Creator<UpdateObject>()
    {
        @Override
        public UpdateObject createFromParcel(final Parcel parcel)
        {
            TypeAdapter<String> updateTypeAdapter = StaticAdapters.STRING_ADAPTER;
            String updateType = parcel.readString();
            long timestamp = parcel.readLong();
            TypeAdapter<String> actionUriAdapter = StaticAdapters.STRING_ADAPTER;
            String actionUri = parcel.readString();
            // Only the value 1 means true.
            boolean isComplete = parcel.readInt() == 1;

            SiteDetails site = siteParceler.readFromParcel(parcel);

            Summary summary2 = summaryParceler.readFromParcel(parcel);

            CurrentWeather currentWeather = weatherParceler.readFromParcel(parcel);

            Security security2 = securityParceler.readFromParcel(parcel);

            Shift shift = shiftParceler.readFromParcel(parcel);

            Messaging messaging2 = messagingParceler.readFromParcel(parcel);

            ThermostatGroup thermostatGroup2 = thermostatGroupParceler.readFromParcel(parcel);

            SensorGroup sensorGroup2 = sensorGroupParceler.readFromParcel(parcel);

            DoorGroup door = doorGroupParceler.readFromParcel(parcel);

            LightingGroup lightingGroup2 = lightingGroupParceler.readFromParcel(parcel);

            EnergyMeterGroup energyMeterGroup = energyMeterGroupParceler.readFromParcel(parcel);

            CameraGroup cameraGroup = cameraGroupParceler.readFromParcel(parcel);

            History history = historyParceler.readFromParcel(parcel);

            Panel panel = panelParceler.readFromParcel(parcel);

            EventList eventList = eventListParceler.readFromParcel(parcel);

            HistoryEvents historyEvents = historyEventsParceler.readFromParcel(parcel);

            PushNotification pushNotification = pushNotificationParceler.readFromParcel(parcel);

            User user2 = userParceler.readFromParcel(parcel);

            // Constructor arguments follow the read order. eventList here is what was written from
            // operationsGroup.
            return new UpdateObject(updateType, timestamp, actionUri, isComplete,
                    site, summary2, currentWeather, security2, shift, messaging2,
                    thermostatGroup2, sensorGroup2, door, lightingGroup2,
                    energyMeterGroup, cameraGroup, history, panel, eventList,
                    historyEvents, pushNotification, user2);
        }

        @Override
        public UpdateObject[] newArray(final int size)
        {
            return new UpdateObject[size];
        }
    };
}
