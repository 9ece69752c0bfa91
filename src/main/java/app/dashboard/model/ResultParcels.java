/*
 * Reads a ThermostatGroup from a Parcel and passes the values straight to its constructor. The
 * item list comes first through a ListAdapter of device item adapters, then the scalar fields,
 * then an action list read through the nullable helper. Only the reading side lives here.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class ResultParcels
{
    public static final TypeAdapter<DeviceItem> itemParceler =
            new ParcelableAdapter<>(null);

    /**
     * Decodes each list element with itemParceler.
     */
    public static final TypeAdapter<List<DeviceItem>> itemListParceler =
            new ListAdapter<>(itemParceler);

    public static final TypeAdapter<ActionCommand> actionParceler =
            new ParcelableAdapter<>(ActionCommand.CREATOR);

    public static final TypeAdapter<List<ActionCommand>> actionListParceler =
            new ListAdapter<>(actionParceler);

    /**
     * Reads a ThermostatGroup in written order: item list, id, name, numTrouble, statusTxt, then
     * the action list. There is no icon here, so this layout cannot be shared with
     * EnergyMeterGroup.
     */
    public static final Parcelable.Creator<ThermostatGroup> CREATOR = new Parcelable.Creator<ThermostatGroup>()
    {
        @Override
        public ThermostatGroup createFromParcel(final Parcel parcel)
        {
            List<DeviceItem> itemList = itemListParceler.readFromParcel(parcel);

            String id = parcel.readString();
            String name = parcel.readString();
            // numTrouble is the only int and sits between name and statusTxt; reading it a slot
            // early or late shifts every later value.
            int numTrouble = parcel.readInt();
            String statusTxt = parcel.readString();

            List<ActionCommand> actionCommandList = Utils.readNullable(parcel, actionListParceler);

            // The constructor takes itemList, id, name, numTrouble, statusTxt and the action list
            // in the same order they were read.
            return new ThermostatGroup(itemList, id, name, numTrouble, statusTxt, actionCommandList);
        }

        @Override
        public ThermostatGroup[] newArray(final int size)
        {
            return new ThermostatGroup[size];
        }
    };
}
