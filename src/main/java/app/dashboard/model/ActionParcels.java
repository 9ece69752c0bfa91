package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;

import java.util.List;

import n.a;
import n.b.b_2;
import n.b.d;
import n.b.f;

public final class ActionParcels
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
     * Reads an EnergyMeterGroup in written order: item list, id, name, icon, numTrouble,
     * statusTxt, then the action list. Unlike ThermostatGroup2, an icon string sits between name
     * and numTrouble.
     */
    public static final Parcelable.Creator<EnergyMeterGroup> CREATOR = new Parcelable.Creator<EnergyMeterGroup>()
    {
        @Override
        public EnergyMeterGroup createFromParcel(final Parcel parcel)
        {
            // The item list is first in the parcel, before any scalar field.
            List<DeviceItem> itemList = itemListParceler.a(parcel);

            a<String> idAdapter = f.c;
            String id = parcel.readString();
            a<String> nameAdapter = f.c;
            String name = parcel.readString();
            a<String> iconAdapter = f.c;
            String icon = parcel.readString();
            int numTrouble = parcel.readInt();
            a<String> statusTxtAdapter = f.c;
            String statusTxt = parcel.readString();

            // The action list is read last, so the writer must put it last.
            List<ActionCommand2> actionCommand2List = e.a.a.a.u0.l.j1.a.a(parcel, actionListParceler);

            return new EnergyMeterGroup(itemList,
                    id, name, icon, numTrouble, statusTxt, actionCommand2List);
        }

        @Override
        public EnergyMeterGroup[] newArray(final int size)
        {
            return new EnergyMeterGroup[size];
        }
    };
}
