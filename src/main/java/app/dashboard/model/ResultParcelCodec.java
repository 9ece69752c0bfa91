/*
 * Rebuilds a CameraGroup from a Parcel by reading a DeviceItem list, three strings, an int status
 * and an optional list of ActionCommand values, in that fixed order. The static adapters are built
 * once when the class loads. The command adapter wraps ActionCommand.CREATOR, and the list adapter
 * wraps that adapter, so each element in the list is decoded by ActionCommand's own creator.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import app.command.parameter.ActionCommand;
import paperparcel.internal.Utils;

public final class ResultParcelCodec {
    public static final TypeAdapter<DeviceItem> itemCodec = new ParcelableAdapter<>(null);
    public static final TypeAdapter<List<DeviceItem>> itemListCodec = new ListAdapter<>(itemCodec);
    /**
     * Each ActionCommand element is decoded through ActionCommand's CREATOR; commandListCodec
     * reuses this adapter for every item.
     */
    public static final TypeAdapter<ActionCommand> commandCodec = new ParcelableAdapter<>(ActionCommand.CREATOR);
    public static final TypeAdapter<List<ActionCommand>> commandListCodec = new ListAdapter<>(commandCodec);
    public static final Parcelable.Creator<CameraGroup> CREATOR = new Parcelable.Creator<CameraGroup>() {
        public CameraGroup createFromParcel(final Parcel ds) {
            final List<DeviceItem> resultList = itemListCodec.readFromParcel(ds);
            final String seqId = ds.readString();
            final String deviceId = ds.readString();
            final String deviceName = ds.readString();
            // success is kept as a raw int and passed unchanged, not turned into a boolean.
            final int success = ds.readInt();
            // The action list may be null, so it is read with a presence marker.
            final List<ActionCommand> actionList = Utils.readNullable(ds, commandListCodec);
            return new CameraGroup(
                    resultList, seqId, deviceId, deviceName,
                    success, actionList
            );
        }

        public CameraGroup[] newArray(final int size) {
            return new CameraGroup[size];
        }
    };
}
