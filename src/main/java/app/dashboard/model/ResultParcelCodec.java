package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import n.a;
import n.b.b_2;
import n.b.d;
import app.command.parameter.ActionCommand2;

public final class ResultParcelCodec {
    public static final a<DeviceItem> itemCodec = new d<>(null);
    public static final a<List<DeviceItem>> itemListCodec = new b_2<>(itemCodec);
    public static final a<ActionCommand2> commandCodec = new d<>(ActionCommand2.CREATOR);
    public static final a<List<ActionCommand2>> commandListCodec = new b_2<>(commandCodec);
    public static final Parcelable.Creator<DeviceType> CREATOR = new Parcelable.Creator<DeviceType>() {
        public DeviceType createFromParcel(final Parcel ds) {
            // Read order is item list, three strings, the success int, then the optional action
            // list. The writer must emit the same sequence.
            final List<DeviceItem> resultList = itemListCodec.a(ds);
            final String seqId = ds.readString();
            final String deviceId = ds.readString();
            final String deviceName = ds.readString();
            // success stays a raw int here; it is not turned into a boolean.
            final int success = ds.readInt();
            // The action list may be null, so it is read with a presence marker.
            final List<ActionCommand2> actionList = e.a.a.a.u0.l.j1.a.a(ds, commandListCodec);
            return new DeviceType(
                    resultList, seqId, deviceId, deviceName,
                    success, actionList
            );
        }

        public DeviceType[] newArray(final int size) {
            return new DeviceType[size];
        }
    };
}
