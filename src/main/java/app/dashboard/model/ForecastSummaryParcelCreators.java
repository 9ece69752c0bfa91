package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;

import java.util.List;

import n.a;
import n.b.b_2;
import n.b.d;

public final class ForecastSummaryParcelCreators {
    public static final a<DeviceItem> dayEntryKey = new d<>(null);
    public static final a<List<DeviceItem>> dayEntryListKey = new b_2<>(dayEntryKey);
    public static final a<ActionCommand2> alertKey = new d<>(ActionCommand2.CREATOR);
    public static final a<List<ActionCommand2>> alertListKey = new b_2<>(alertKey);

    /**
     * Reads in this order: item list, doorId, label, icon, highestSeverity, actions. Each read
     * consumes the next value, so the writer must produce exactly this order.
     */
    public static final Parcelable.Creator<DoorGroup2> CREATOR = new Parcelable.Creator<DoorGroup2>() {
        @Override
        public DoorGroup2 createFromParcel(Parcel p) {
            // The two lists are read by different paths. The item list goes through its key
            // directly, and actions go through the helper with alertListKey.
            List<DeviceItem> itemsList = dayEntryListKey.a(p);
            String doorId = p.readString();
            String label = p.readString();
            String icon = p.readString();
            int highestSeverity = p.readInt();
            List<ActionCommand2> actions = e.a.a.a.u0.l.j1.a.a(p, alertListKey);
            return new DoorGroup2(itemsList, doorId, label, icon, highestSeverity, actions);
        }

        @Override
        public DoorGroup2[] newArray(int size) {
            return new DoorGroup2[size];
        }
    };
}
