package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import codec.adapters.ObjectCodec;
import paperparcel.internal.ParcelableAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import paperparcel.internal.Utils;

/**
 * Parcel layout for NestStructure: twelve fields in a fixed order, shared by CREATOR and
 * writeItem. Reads and writes must match slot by slot in both order and type.
 */
public final class ItemParcel {

    public static final TypeAdapter<NestEta> nested =
            new ParcelableAdapter<>(NestEta.CREATOR);

    /**
     * thermostats and wheres go through ObjectCodec rather than a typed list or map adapter.
     */
    public static final TypeAdapter<ArrayList<String>> tags = new ObjectCodec<>();

    public static final TypeAdapter<LinkedHashMap<String,NestStructureWheres>> headers = new ObjectCodec<>();

    /**
     * Used to construct instances of {@link NestStructure} from a serialized {@link Parcel} object.
     */
    public static final Parcelable.Creator<NestStructure> CREATOR = new Parcelable.Creator<NestStructure>() {

        /**
         * Creates an instance of the custom parcelable class from data in a serialized {@link Parcel}
         * object.
         * @param source The parcel data to be de-serialized
         * @return A de-serialized instance of {@link NestStructure} with the state of a previously
         * serialized instance
         */
        public NestStructure createFromParcel(Parcel source) {


            String name = source.readString();


            String countryCode = source.readString();


            String postalCode = source.readString();


            String peakPeriodStartTime = source.readString();


            String peakPeriodEndTime = source.readString();


            // Booleans travel as ints; only 1 reads back as true, and writeItem writes only 1 or
            // 0.
            boolean rhrEnrollment = source.readInt() == 1;


            // The eta object is read through the adapter directly, not through Utils, mirroring
            // nested.writeToParcel in writeItem.
            NestEta nestedObj = nested.readFromParcel(source);


            String timeZone = source.readString();


            String away = source.readString();


            ArrayList<String>  thermostats = Utils.readNullable(source, tags);


            String structureId = source.readString();


            // Last field read; it must stay last in writeItem as well.
            LinkedHashMap<String,NestStructureWheres>  wheres =
                    Utils.readNullable(source, headers);

            // All fields are read into locals first, so the assignment order below is free while
            // the read order above is not.
            NestStructure instance = new NestStructure();
            instance.name = name;
            instance.countryCode = countryCode;
            instance.postalCode = postalCode;
            instance.peakPeriodStartTime = peakPeriodStartTime;
            instance.peakPeriodEndTime = peakPeriodEndTime;
            instance.rhrEnrollment = rhrEnrollment;
            instance.eta = nestedObj;
            instance.timeZone = timeZone;
            instance.away = away;
            instance.thermostats = thermostats;
            instance.structureId = structureId;
            instance.wheres = wheres;
            return instance;
        }

        /**
         * Creates a new array of the custom parcelable class
         * @param size The size of the array
         * @return A new, empty array of {@link NestStructure} with the given size
         */
        public NestStructure[] newArray(int size) {
            return new NestStructure[size];
        }
    };

    /**
     * Serializes the state of the parcelable instance passed as parameter and writes it into the
     * {@link Parcel} object passed as parameter. The {@link #CREATOR} is able to construct instances
     * of {@link NestStructure} from a serialized {@link Parcel} object.
     *
     * Used to serialize instances of {@link NestStructure} into a {@link Parcel} object.
     * @param object The object to be serialized
     * @param dest The parcel data to serialize data to
     * @param flags Additional flags about how the object should be written
     */
    public static void writeItem(NestStructure object, Parcel dest, int flags) {

        dest.writeString(object.name);

        dest.writeString(object.countryCode);

        dest.writeString(object.postalCode);

        dest.writeString(object.peakPeriodStartTime);

        dest.writeString(object.peakPeriodEndTime);

        // true becomes 1 and false 0, matching the == 1 test on read.
        dest.writeInt(object.rhrEnrollment ? 1 : 0);

        nested.writeToParcel(object.eta, dest, flags);

        dest.writeString(object.timeZone);

        dest.writeString(object.away);


        Utils.writeNullable(object.thermostats, dest, flags, tags);

        dest.writeString(object.structureId);


        Utils.writeNullable(object.wheres, dest, flags, headers);

    }
}
