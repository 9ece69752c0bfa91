/*
 * Parcels an UpdateObjectList as a long timestamp, an int count and a list of UpdateObject values
 * written through updateObjectListAdapter. CREATOR.createFromParcel reads the three values back in
 * that order as constructor arguments.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import k.b.b_2;
import k.b.d;

public final class PaperParcelUpdateObjectList {

    public static final Parcelable.Creator<UpdateObjectList> CREATOR
            = new Parcelable.Creator<UpdateObjectList>() {
        @Override
        public UpdateObjectList createFromParcel(Parcel source) {
            // count is read from its own slot, separate from the list. Arguments evaluate left to
            // right, so timestamp, count and updates must keep this order.
            return new UpdateObjectList(
                    source.readLong(),
                    source.readInt(),
                    c.a.a.a.u0.l.j1.a.a(source, updateObjectListAdapter));
        }

        @Override
        public UpdateObjectList[] newArray(int size) {
            return new UpdateObjectList[size];
        }
    };

    public static final k.a<UpdateObject> updateObjectAdapter =
            new d<>(UpdateObject.CREATOR);

    /**
     * The list adapter wraps updateObjectAdapter, which is built from UpdateObject.CREATOR.
     */
    public static final k.a<List<UpdateObject>> updateObjectListAdapter =
            new b_2<>(updateObjectAdapter);

    public static void writeToParcel(UpdateObjectList object, Parcel dest, int flags) {
        dest.writeLong(object.timestamp);
        dest.writeInt(object.count);
        c.a.a.a.u0.l.j1.a.a(object.updates, dest, flags, updateObjectListAdapter);
    }
}
