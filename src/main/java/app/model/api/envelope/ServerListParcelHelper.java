/*
 * Parcels a PartnerList by writing its partners list through paperparcel adapters. partnerAdapter
 * handles one PcsPartnerObject through its CREATOR, and partnerListAdapter applies it to each list
 * element.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;

import paperparcel.internal.ListAdapter;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

public final class ServerListParcelHelper {
    public static final TypeAdapter<PcsPartnerObject> partnerAdapter = new paperparcel.internal.ParcelableAdapter<>(PcsPartnerObject.CREATOR);
    public static final TypeAdapter<List<PcsPartnerObject>> partnerListAdapter = new ListAdapter<>(partnerAdapter);

    public static final Parcelable.Creator<PartnerList> CREATOR = new Parcelable.Creator<PartnerList>() {

        @Override
        public PartnerList createFromParcel(Parcel parcel) {
            // readNullable pairs with writeNullable in writeValues, so a null partners list comes
            // back as null rather than as an empty list.
            List<PcsPartnerObject> items = Utils.readNullable(parcel, partnerListAdapter);
            return new PartnerList(items);
        }

        @Override
        public PartnerList[] newArray(int num) {
            return new PartnerList[num];
        }
    };

    public ServerListParcelHelper() {
    }

    public static void writeValues(PartnerList partnerList, Parcel parcel, int i) {
        Utils.writeNullable(partnerList.partners, parcel, i, partnerListAdapter);
    }
}
