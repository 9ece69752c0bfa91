/*
 * Rebuilds a SensorGroup from a Parcel through CREATOR by reading a DeviceItem list with the
 * shared list adapter and then two strings. Parcel reads are positional, so whatever writes a
 * SensorGroup must write the list, then id, then name, in that order.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;

public final class ListParcelCodec {
    public static final TypeAdapter<DeviceItem> itemCodec = new ParcelableAdapter<>(null);
    public static final TypeAdapter<List<DeviceItem>> itemListCodec = new ListAdapter<>(itemCodec);
    public static final Parcelable.Creator<SensorGroup> CREATOR = new Parcelable.Creator<SensorGroup>() {
        public SensorGroup createFromParcel(final Parcel in) {
            // The list comes first, so a string read here would misalign id and name.
            final List<DeviceItem> itemList = ListParcelCodec.itemListCodec.readFromParcel(in);
            final String id = in.readString();
            final String name = in.readString();
            return new SensorGroup(itemList, id, name);
        }

        public SensorGroup[] newArray(final int size) {
            return new SensorGroup[size];
        }
    };
}
