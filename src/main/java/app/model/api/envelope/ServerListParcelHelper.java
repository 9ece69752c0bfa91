package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import e.a.a.a.u0.l.j1.a;

import java.util.List;

import n.b.b_2;

public final class ServerListParcelHelper {
    /**
     * Both adapters are built once. The list adapter wraps the per-item one, and createFromParcel
     * and writeValues share partnerListAdapter, so both sides use the same item encoding.
     */
    public static final n.a<PcsPartnerObject> partnerAdapter = new n.b.d<>(PcsPartnerObject.CREATOR);
    public static final n.a<List<PcsPartnerObject>> partnerListAdapter = new b_2<>(partnerAdapter);

    public static final Parcelable.Creator<PartnerList> CREATOR = new Parcelable.Creator<PartnerList>() {

        @Override
        public PartnerList createFromParcel(Parcel parcel) {
            List<PcsPartnerObject> items = a.a(parcel, partnerListAdapter);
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
        a.a(partnerList.partners, parcel, i, partnerListAdapter);
    }
}
