/*
 * Parcels a PcsProviderListObject as its site key followed by its provider list. The creator reads
 * these back in the same order into the constructor. List elements go through an adapter that
 * wraps PcsProviderAuthObject's creator, and the list is written and read with PaperParcel's
 * nullable helpers, using that one list adapter.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.Utils;

public final class ItemListParcels {
    /**
     * Element layout comes from PcsProviderAuthObject.CREATOR, so a change there changes how each
     * list entry is parcelled.
     */
    public static final TypeAdapter<PcsProviderAuthObject> itemType =
            new paperparcel.internal.ParcelableAdapter<>(PcsProviderAuthObject.CREATOR);

    public static final TypeAdapter<List<PcsProviderAuthObject>> itemListType =
            new ListAdapter<>(itemType);

    public static void writeItemList(final PcsProviderListObject itemList, final Parcel dest, final int flags) {
        dest.writeString(itemList.siteKey);
        // Comes after the site key string, matching the creator, which reads the string before the
        // list.
        Utils.writeNullable(itemList.providerList, dest, flags, itemListType);
    }

    public static final Parcelable.Creator<PcsProviderListObject> itemListCreator =
            new Parcelable.Creator<PcsProviderListObject>() {
        @Override
        public PcsProviderListObject createFromParcel(final Parcel in) {
            return new PcsProviderListObject(
                    in.readString(),
                    Utils.readNullable(in, itemListType));
        }

        @Override
        public PcsProviderListObject[] newArray(int size) {
            return new PcsProviderListObject[size];
        }
    };
}
