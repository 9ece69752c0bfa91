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
    public static final TypeAdapter<DeviceItem> dayEntryKey = new ParcelableAdapter<>(null);
    public static final TypeAdapter<List<DeviceItem>> dayEntryListKey = new ListAdapter<>(dayEntryKey);
    public static final TypeAdapter<ActionCommand> alertKey = new ParcelableAdapter<>(ActionCommand.CREATOR);
    public static final TypeAdapter<List<ActionCommand>> alertListKey = new ListAdapter<>(alertKey);

    /**
     * Reads in this order: item list, doorId, label, icon, highestSeverity, actions. Each read
     * consumes the next value, so the writer must produce exactly this order.
     */
    public static final Parcelable.Creator<DoorGroup> CREATOR = new Parcelable.Creator<DoorGroup>() {
        @Override
        public DoorGroup createFromParcel(Parcel p) {
            // The two lists are read by different paths. The item list goes through its key
            // directly, and actions go through the helper with alertListKey.
            List<DeviceItem> itemsList = dayEntryListKey.readFromParcel(p);
            String doorId = p.readString();
            String label = p.readString();
            String icon = p.readString();
            int highestSeverity = p.readInt();
            List<ActionCommand> actions = Utils.readNullable(p, alertListKey);
            return new DoorGroup(itemsList, doorId, label, icon, highestSeverity, actions);
        }

        @Override
        public DoorGroup[] newArray(int size) {
            return new DoorGroup[size];
        }
    };
}
