package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class ForecastSummaryParcelCreators {
    public static final TypeAdapter<DeviceItem> deviceItemKey = new ParcelableAdapter<>(null);
    public static final TypeAdapter<List<DeviceItem>> deviceItemListKey = new ListAdapter<>(deviceItemKey);
    public static final TypeAdapter<ActionCommand> commandKey = new ParcelableAdapter<>(ActionCommand.CREATOR);
    public static final TypeAdapter<List<ActionCommand>> commandListKey = new ListAdapter<>(commandKey);

    /**
     * Reads in this order: item list, id, name, icon, numTrouble, actionCommandList. Each read
     * consumes the next value, so the writer must produce exactly this order.
     */
    public static final Parcelable.Creator<DoorGroup> CREATOR = new Parcelable.Creator<DoorGroup>() {
        @Override
        public DoorGroup createFromParcel(Parcel p) {
            // The two lists are read by different paths. The item list goes through its key
            // directly, and actionCommandList goes through the helper with commandListKey.
            List<DeviceItem> items = deviceItemListKey.readFromParcel(p);
            String id = p.readString();
            String name = p.readString();
            String icon = p.readString();
            int numTrouble = p.readInt();
            List<ActionCommand> actionCommandList = Utils.readNullable(p, commandListKey);
            return new DoorGroup(items, id, name, icon, numTrouble, actionCommandList);
        }

        @Override
        public DoorGroup[] newArray(int size) {
            return new DoorGroup[size];
        }
    };
}
