/*
 * Reads an EnergyMeterGroup back out of a Parcel. Only the read side is here, so whatever writes
 * that group must lay its fields down in exactly the order CREATOR reads them. Static adapters for
 * device items and action commands, each wrapped in a ListAdapter, decode the nested lists.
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

public final class ActionParcels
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
     * Reads an EnergyMeterGroup in written order: item list, id, name, icon, numTrouble,
     * statusTxt, then the action list. Unlike ThermostatGroup, an icon string sits between name
     * and numTrouble.
     */
    public static final Parcelable.Creator<EnergyMeterGroup> CREATOR = new Parcelable.Creator<EnergyMeterGroup>()
    {
        @Override
        public EnergyMeterGroup createFromParcel(final Parcel parcel)
        {
            List<DeviceItem> itemList = itemListParceler.readFromParcel(parcel);

            String id = parcel.readString();
            String name = parcel.readString();
            String icon = parcel.readString();
            int numTrouble = parcel.readInt();
            String statusTxt = parcel.readString();

            // The action list goes through Utils.readNullable, unlike the item list read plainly
            // above, so the writer must have used the matching nullable form at this position.
            List<ActionCommand> actionCommandList = Utils.readNullable(parcel, actionListParceler);

            return new EnergyMeterGroup(itemList,
                    id, name, icon, numTrouble, statusTxt, actionCommandList);
        }

        @Override
        public EnergyMeterGroup[] newArray(final int size)
        {
            return new EnergyMeterGroup[size];
        }
    };
}
