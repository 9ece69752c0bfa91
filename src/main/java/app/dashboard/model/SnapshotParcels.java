package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import e.a.a.a.u0.l.j1.a;

import java.util.List;

import n.b.b_2;
import n.b.d;

public final class SnapshotParcels
{
    public static final n.a<UpdateObject2> itemParceler =
            new d<>(UpdateObject2.CREATOR);

    public static final n.a<List<UpdateObject2>> itemListParceler =
            new b_2<>(itemParceler);

    /**
     * Writes timestamp, then count, then the list. count is its own int and is not checked here
     * against the list size.
     */
    public static void writeToParcel(final UpdateObjectList2 updateList,
                                     final Parcel dest, final int flags)
    {
        dest.writeLong(updateList.timestamp);
        dest.writeInt(updateList.count);

        a.a(updateList.updateObjectList, dest, flags, itemListParceler);
    }

    public static final Parcelable.Creator<UpdateObjectList2> CREATOR = new Parcelable.Creator<UpdateObjectList2>()
    {
        @Override
        public UpdateObjectList2 createFromParcel(final Parcel in)
        {
            long timestamp = in.readLong();
            int count = in.readInt();

            // Read last, matching writeToParcel, with the same itemListParceler.
            List<UpdateObject2> updateObjectList = a.a(in, itemListParceler);

            return new UpdateObjectList2(timestamp, count, updateObjectList);
        }

        @Override
        public UpdateObjectList2[] newArray(final int size)
        {
            return new UpdateObjectList2[size];
        }
    };
}
