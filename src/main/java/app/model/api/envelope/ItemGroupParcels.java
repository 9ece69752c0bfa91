/*
 * Parcels a PcsServerListObject as its list of server objects followed by its timestamp. Each list
 * element goes through an adapter built on PcsServerObject's own creator, and a PaperParcel list
 * adapter wraps that element adapter. The list is written with Utils.writeNullable and read with
 * Utils.readNullable, using the same list adapter on both sides.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.Utils;

public final class ItemGroupParcels {
    /**
     * Delegates to PcsServerObject.CREATOR, so each element's layout is set by that class's own
     * parcel code.
     */
    public static final TypeAdapter<PcsServerObject> itemType =
            new paperparcel.internal.ParcelableAdapter<>(PcsServerObject.CREATOR);

    public static final TypeAdapter<List<PcsServerObject>> itemListType =
            new ListAdapter<>(itemType);

    public static void writeItemGroup(final PcsServerListObject itemGroup, final Parcel dest, int flags) {
        Utils.writeNullable(itemGroup.serverObjectList, dest, flags, itemListType);
        // The timestamp follows the list in the parcel, and the creator reads it only after the
        // whole list.
        dest.writeLong(itemGroup.timestamp);
    }

    public static final Parcelable.Creator<PcsServerListObject> creator =
            new Parcelable.Creator<PcsServerListObject>() {
        @Override
        public PcsServerListObject createFromParcel(final Parcel in) {
            return new PcsServerListObject(
                    Utils.readNullable(in, itemListType),
                    in.readLong());
        }

        @Override
        public PcsServerListObject[] newArray(int size) {
            return new PcsServerListObject[size];
        }
    };
}
