package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import n.a;
import n.b.b_2;

public final class ItemGroupParcels {
    public static final a<PcsServerObject> itemType =
            new n.b.d<>(PcsServerObject.CREATOR);

    public static final a<List<PcsServerObject>> itemListType =
            new b_2<>(itemType);

    /**
     * The list is written first and the timestamp last. The creator reads the list and then a
     * long, and passes them in that order as constructor arguments.
     */
    public static void writeItemGroup(final PcsServerListObject itemGroup, final Parcel dest, int flags) {
        e.a.a.a.u0.l.j1.a.a(itemGroup.serverObjectList, dest, flags, itemListType);
        dest.writeLong(itemGroup.timestamp);
    }

    public static final Parcelable.Creator<PcsServerListObject> creator =
            new Parcelable.Creator<PcsServerListObject>() {
        @Override
        public PcsServerListObject createFromParcel(final Parcel in) {
            return new PcsServerListObject(
                    e.a.a.a.u0.l.j1.a.a(in, itemListType),
                    in.readLong());
        }

        @Override
        public PcsServerListObject[] newArray(int size) {
            return new PcsServerListObject[size];
        }
    };
}
