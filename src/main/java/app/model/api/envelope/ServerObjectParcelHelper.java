/*
 * Parcels a partner object as three strings. writeToParcel writes clientId, clientName and scopes,
 * and CREATOR reads them back in that order into the three-argument constructor.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class ServerObjectParcelHelper {


    public static final Parcelable.Creator<PcsPartnerObject> CREATOR = new Parcelable.Creator<PcsPartnerObject>() {
        @Override
        public PcsPartnerObject createFromParcel(Parcel in) {
            String clientId = in.readString();
            String clientName = in.readString();
            String scopes = in.readString();


            // The argument order must match the constructor's parameter order. All three are
            // strings, so swapping two would still compile.
            return new PcsPartnerObject(clientId, clientName, scopes);
        }


        @Override
        public PcsPartnerObject[] newArray(int size) {
            return new PcsPartnerObject[size];
        }

    };

    public static void writeToParcel(PcsPartnerObject pcsPartnerObject, Parcel dest, int flags) {
        dest.writeString(pcsPartnerObject.clientId);
        dest.writeString(pcsPartnerObject.clientName);
        dest.writeString(pcsPartnerObject.scopes);
    }
}
