package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import n.a;
import n.b.b_2;

public final class ItemListParcels {
    public static final a<PcsProviderAuthObject> itemType =
            new n.b.d<>(PcsProviderAuthObject.CREATOR);

    public static final a<List<PcsProviderAuthObject>> itemListType =
            new b_2<>(itemType);

    /**
     * siteKey goes first and the provider list second. itemListCreator reads them back in that
     * order, so the two sides must change together.
     */
    public static void writeItemList(final PcsProviderListObject itemList, final Parcel dest, final int flags) {
        dest.writeString(itemList.siteKey);
        e.a.a.a.u0.l.j1.a.a(itemList.providerList, dest, flags, itemListType);
    }

    public static final Parcelable.Creator<PcsProviderListObject> itemListCreator =
            new Parcelable.Creator<PcsProviderListObject>() {
        @Override
        public PcsProviderListObject createFromParcel(final Parcel in) {
            return new PcsProviderListObject(
                    in.readString(),
                    e.a.a.a.u0.l.j1.a.a(in, itemListType));
        }

        @Override
        public PcsProviderListObject[] newArray(int size) {
            return new PcsProviderListObject[size];
        }
    };
}
