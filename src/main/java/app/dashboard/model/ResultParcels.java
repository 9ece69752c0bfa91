package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

public final class ResultParcels
{
    public static final TypeAdapter<DeviceItem> itemParceler =
            new ParcelableAdapter<>(null);

    public static final TypeAdapter<List<DeviceItem>> itemListParceler =
            new ListAdapter<>(itemParceler);

    public static final TypeAdapter<ActionCommand2> actionParceler =
            new ParcelableAdapter<>(ActionCommand2.CREATOR);

    public static final TypeAdapter<List<ActionCommand2>> actionListParceler =
            new ListAdapter<>(actionParceler);

    /**
     * Reads a ThermostatGroup2 in written order: item list, id, name, numTrouble, statusTxt, then
     * the action list. There is no icon here, so this layout cannot be shared with
     * EnergyMeterGroup.
     */
    public static final Parcelable.Creator<ThermostatGroup2> CREATOR = new Parcelable.Creator<ThermostatGroup2>()
    {
        @Override
        public ThermostatGroup2 createFromParcel(final Parcel parcel)
        {
            List<DeviceItem> itemList = itemListParceler.readFromParcel(parcel);

            TypeAdapter<String> idAdapter = StaticAdapters.STRING_ADAPTER;
            String id = parcel.readString();
            TypeAdapter<String> nameAdapter = StaticAdapters.STRING_ADAPTER;
            String name = parcel.readString();
            int numTrouble = parcel.readInt();
            TypeAdapter<String> statusTxtAdapter = StaticAdapters.STRING_ADAPTER;
            String statusTxt = parcel.readString();

            // Read last, after statusTxt. Any field added to the writer after the list would be
            // misread.
            List<ActionCommand2> actionCommand2List = Utils.readNullable(parcel, actionListParceler);

            return new ThermostatGroup2(itemList, id, name, numTrouble, statusTxt, actionCommand2List);
        }

        @Override
        public ThermostatGroup2[] newArray(final int size)
        {
            return new ThermostatGroup2[size];
        }
    };
}
