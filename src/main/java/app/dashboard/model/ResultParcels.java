package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;

import java.util.List;

import n.a;
import n.b.b_2;
import n.b.d;
import n.b.f;

public final class ResultParcels
{
    public static final a<DeviceItem> itemParceler =
            new d<>(null);

    public static final a<List<DeviceItem>> itemListParceler =
            new b_2<>(itemParceler);

    public static final a<ActionCommand2> actionParceler =
            new d<>(ActionCommand2.CREATOR);

    public static final a<List<ActionCommand2>> actionListParceler =
            new b_2<>(actionParceler);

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
            List<DeviceItem> itemList = itemListParceler.a(parcel);

            a<String> idAdapter = f.c;
            String id = parcel.readString();
            a<String> nameAdapter = f.c;
            String name = parcel.readString();
            int numTrouble = parcel.readInt();
            a<String> statusTxtAdapter = f.c;
            String statusTxt = parcel.readString();

            // Read last, after statusTxt. Any field added to the writer after the list would be
            // misread.
            List<ActionCommand2> actionCommand2List = e.a.a.a.u0.l.j1.a.a(parcel, actionListParceler);

            return new ThermostatGroup2(itemList, id, name, numTrouble, statusTxt, actionCommand2List);
        }

        @Override
        public ThermostatGroup2[] newArray(final int size)
        {
            return new ThermostatGroup2[size];
        }
    };
}
