package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout for NestStructureWheres: whereId, then name, both strings.
 */
public final class PairParcel {

    /**
     * Used to construct instances of {@link NestStructureWheres} from a serialized {@link Parcel} object.
     */
    public static final Parcelable.Creator<NestStructureWheres> CREATOR = new Parcelable.Creator<NestStructureWheres>() {

        /**
         * Creates an instance of the custom parcelable class from data in a serialized {@link Parcel}
         * object.
         * @param source The parcel data to be de-serialized
         * @return A de-serialized instance of {@link NestStructureWheres} with the state of a previously
         * serialized instance
         */
        public NestStructureWheres createFromParcel(Parcel source) {


            // Both slots are strings, so a swapped order would not fail on read; the two values
            // would silently trade places.
            String whereId = source.readString();


            String name = source.readString();

            return new NestStructureWheres(whereId, name);
        }

        /**
         * Creates a new array of the custom parcelable class
         * @param size The size of the array
         * @return A new, empty array of {@link NestStructureWheres} with the given size
         */
        public NestStructureWheres[] newArray(int size) {
            return new NestStructureWheres[size];
        }
    };

    /**
     * Serializes the state of the parcelable instance passed as parameter and writes it into the
     * {@link Parcel} object passed as parameter. The {@link #CREATOR} is able to construct instances
     * of {@link NestStructureWheres} from a serialized {@link Parcel} object.
     *
     * Used to serialize instances of {@link NestStructureWheres} into a {@link Parcel} object.
     * @param object The object to be serialized
     * @param dest The parcel data to serialize data to
     * @param flags Additional flags about how the object should be written
     */
    public static void writePair(NestStructureWheres object, Parcel dest, int flags) {

        // Keep in step with createFromParcel: whereId first, then name.
        dest.writeString(object.whereId);

        dest.writeString(object.name);
    }
}
