/*
 * Parcels a MinClientVersion as three version strings followed by a long timestamp. CREATOR reads
 * them back in the same order that writeValues writes them.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenParcelHelper {

    public static final Parcelable.Creator<MinClientVersion> CREATOR = new Parcelable.Creator<MinClientVersion>() {

        @Override
        public MinClientVersion createFromParcel(Parcel parcel) {
            String minVerIos = parcel.readString();
            String minVerAndroid = parcel.readString();
            String minVerAmazon = parcel.readString();
            // The long must be read after all three strings; reading it earlier would misalign
            // every value that follows.
            long timestamp = parcel.readLong();
            return new MinClientVersion(minVerIos, minVerAndroid, minVerAmazon, timestamp);
        }

        @Override
        public MinClientVersion[] newArray(int i) {
            return new MinClientVersion[i];
        }
    };

    public TokenParcelHelper() {
    }

    public static void writeValues(MinClientVersion minClientVersion, Parcel parcel, int i) {
        parcel.writeString(minClientVersion.minVerIos);
        parcel.writeString(minClientVersion.minVerAndroid);
        parcel.writeString(minClientVersion.minVerAmazon);
        parcel.writeLong(minClientVersion.timestamp);
    }
}
