/*
 * Parcels a provider authorization object as two strings followed by the userAuthenticated flag.
 * CREATOR reads them in the same order that writeToParcel writes them.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringBooleanParcelHelper {


    public static final Parcelable.Creator<PcsProviderAuthObject> CREATOR = new Parcelable.Creator<PcsProviderAuthObject>() {
        @Override
        public PcsProviderAuthObject createFromParcel(Parcel in) {
            String providerName = in.readString();
            String authorizationUrl = in.readString();
            // Only 1 maps to true, matching the 1 or 0 written below. Any other int reads as
            // false.
            boolean userAuthenticated = in.readInt() == 1;


            return new PcsProviderAuthObject(providerName, authorizationUrl, userAuthenticated);
        }


        @Override
        public PcsProviderAuthObject[] newArray(int size) {
            return new PcsProviderAuthObject[size];
        }

    };

    public static void writeToParcel(PcsProviderAuthObject pcsProviderAuthObject, Parcel dest, int flags) {
        dest.writeString(pcsProviderAuthObject.providerName);
        dest.writeString(pcsProviderAuthObject.authorizationUrl);
        // The flag is encoded as 1 or 0 so the == 1 check in createFromParcel restores it.
        dest.writeInt(pcsProviderAuthObject.userAuthenticated ? 1 : 0);
    }
}
