package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout helper for NestMetaData: the access token string, then the client version int.
 * CREATOR and writeEntry must keep this same order, since a Parcel carries no field names.
 */
public final class EntryParcel {

    /**
     * Used to construct instances of {@link NestMetaData} from a serialized {@link Parcel} object.
     */
    public static final Parcelable.Creator<NestMetaData> CREATOR = new Parcelable.Creator<NestMetaData>() {

        /**
         * Creates an instance of the custom parcelable class from data in a serialized {@link Parcel}
         * object.
         * @param source The parcel data to be de-serialized
         * @return A de-serialized instance of {@link NestMetaData} with the state of a previously
         * serialized instance
         */
        public NestMetaData createFromParcel(Parcel source) {


            // Reads follow writeEntry exactly; a changed order would read the int slot as a string
            // and misread everything after it.
            String accessToken = source.readString();


            int clientVersion = source.readInt();

            return new NestMetaData(accessToken, clientVersion);
        }

        /**
         * Creates a new array of the custom parcelable class
         * @param size The size of the array
         * @return A new, empty array of {@link NestMetaData} with the given size
         */
        public NestMetaData[] newArray(int size) {
            return new NestMetaData[size];
        }
    };

    /**
     * Serializes the state of the parcelable instance passed as parameter and writes it into the
     * {@link Parcel} object passed as parameter. The {@link #CREATOR} is able to construct instances
     * of {@link NestMetaData} from a serialized {@link Parcel} object.
     *
     * Used to serialize instances of {@link NestMetaData} into a {@link Parcel} object.
     * @param object The object to be serialized
     * @param dest The parcel data to serialize data to
     * @param flags Additional flags about how the object should be written
     */
    public static void writeEntry(NestMetaData object, Parcel dest, int flags) {

        // Token first, then version; any change here needs the same change in createFromParcel.
        dest.writeString(object.accessToken);

        dest.writeInt(object.clientVersion);
    }
}
