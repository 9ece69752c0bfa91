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
    public static final TypeAdapter<UpdateObject2> itemParceler =
            new ParcelableAdapter<>(UpdateObject2.CREATOR);

    public static final TypeAdapter<List<UpdateObject2>> itemListParceler =
            new ListAdapter<>(itemParceler);

    /**
     * Writes timestamp, then count, then the list. count is its own int and is not checked here
     * against the list size.
     */
    public static void writeToParcel(final UpdateObjectList2 updateList,
                                     final Parcel dest, final int flags)
    {
        dest.writeLong(updateList.timestamp);
        dest.writeInt(updateList.count);

        Utils.writeNullable(updateList.updateObjectList, dest, flags, itemListParceler);
    }

    public static final Parcelable.Creator<UpdateObjectList2> CREATOR = new Parcelable.Creator<UpdateObjectList2>()
    {
        @Override
        public UpdateObjectList2 createFromParcel(final Parcel in)
        {
            long timestamp = in.readLong();
            int count = in.readInt();

            // Read last, matching writeToParcel, with the same itemListParceler.
            List<UpdateObject2> updateObjectList = Utils.readNullable(in, itemListParceler);

            return new UpdateObjectList2(timestamp, count, updateObjectList);
        }

        @Override
        public UpdateObjectList2[] newArray(final int size)
        {
            return new UpdateObjectList2[size];
        }
    };
}
