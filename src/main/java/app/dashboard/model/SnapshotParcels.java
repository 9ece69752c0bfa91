/*
 * Writes and reads an UpdateObjectList as its timestamp, count and a nullable list of UpdateObject
 * entries, each encoded by UpdateObject.CREATOR through the shared list adapter.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;

import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

public final class SnapshotParcels
{
    public static final TypeAdapter<UpdateObject> itemParceler =
            new ParcelableAdapter<>(UpdateObject.CREATOR);

    public static final TypeAdapter<List<UpdateObject>> itemListParceler =
            new ListAdapter<>(itemParceler);

    public static void writeToParcel(final UpdateObjectList updateList,
                                     final Parcel dest, final int flags)
    {
        dest.writeLong(updateList.timestamp);
        // count is written as its own int and is not taken from the list, so the read side
        // restores it as stored, whether or not it agrees with the list size.
        dest.writeInt(updateList.count);

        Utils.writeNullable(updateList.updateObjectList, dest, flags, itemListParceler);
    }

    public static final Parcelable.Creator<UpdateObjectList> CREATOR = new Parcelable.Creator<UpdateObjectList>()
    {
        @Override
        public UpdateObjectList createFromParcel(final Parcel in)
        {
            long timestamp = in.readLong();
            int count = in.readInt();

            // Must pair with the writeNullable call on the write side, since both sit at the same
            // final position.
            List<UpdateObject> updateObjectList = Utils.readNullable(in, itemListParceler);

            return new UpdateObjectList(timestamp, count, updateObjectList);
        }

        @Override
        public UpdateObjectList[] newArray(final int size)
        {
            return new UpdateObjectList[size];
        }
    };
}
