/*
 * Reads and writes ClientCredentials to an Android Parcel as two strings, clientId then
 * clientSecret. CREATOR rebuilds the object from the bytes that writePair produces, so both must
 * keep the same order.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairParcelHelper {

    public static final Parcelable.Creator<ClientCredentials> CREATOR = new Parcelable.Creator<ClientCredentials>() {

        @Override
        public ClientCredentials createFromParcel(Parcel parcel) {
            // Reads follow the write order in writePair; swapping them would silently swap the id
            // and the secret.
            String clientId = parcel.readString();
            String clientSecret = parcel.readString();
            return new ClientCredentials(clientId, clientSecret);
        }

        @Override
        public ClientCredentials[] newArray(int i) {
            return new ClientCredentials[i];
        }
    };

    public PairParcelHelper() {
    }

    public static void writePair(ClientCredentials pair, Parcel parcel, int i) {
        parcel.writeString(pair.clientId);
        parcel.writeString(pair.clientSecret);
    }
}
