/*
 * Parcels a provider connect object as the username, siteId and authorizationUri strings, with
 * CREATOR reading them in exactly the order writeToParcel writes them.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class TripleStringParcelHelper {


    public static final Parcelable.Creator<PcsProviderConnectObject> CREATOR = new Parcelable.Creator<PcsProviderConnectObject>() {
        @Override
        public PcsProviderConnectObject createFromParcel(Parcel in) {
            String username = in.readString();
            String siteId = in.readString();
            // Reads are positional. If the write order below changes without this one, each value
            // lands in the wrong field with no error.
            String authorizationUri = in.readString();


            return new PcsProviderConnectObject(username, siteId, authorizationUri);
        }


        @Override
        public PcsProviderConnectObject[] newArray(int size) {
            return new PcsProviderConnectObject[size];
        }

    };

    public static void writeToParcel(PcsProviderConnectObject pcsProviderConnectObject, Parcel dest, int flags) {
        dest.writeString(pcsProviderConnectObject.username);
        dest.writeString(pcsProviderConnectObject.siteId);
        dest.writeString(pcsProviderConnectObject.authorizationUri);
    }
}
