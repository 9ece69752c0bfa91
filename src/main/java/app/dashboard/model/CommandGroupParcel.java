package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import e.a.a.a.u0.l.j1.a;

import java.util.List;

import n.b.b_2;
import n.b.d;

public final class CommandGroupParcel {
    public static final n.a<DeviceItem> commandCreatorKey = new d<>(null);
    public static final n.a<List<DeviceItem>> commandListKey = new b_2<>(commandCreatorKey);

    public static final n.a<PcsProviderDevice> ruleKey = new d<>(PcsProviderDevice.CREATOR);
    public static final n.a<List<PcsProviderDevice>> ruleListKey = new b_2<>(ruleKey);

    public static final Parcelable.Creator<PcsProviderDeviceList> CREATOR = new Parcelable.Creator<PcsProviderDeviceList>() {
        @Override
        public PcsProviderDeviceList createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the item list is always read before the
            // rule list. Swapping them changes the read order.
            return new PcsProviderDeviceList(commandListKey.a(in), a.a(in, ruleListKey));
        }

        @Override public PcsProviderDeviceList[] newArray(int size) { return new PcsProviderDeviceList[size]; }
    };
}
