package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;

import java.util.List;
import paperparcel.internal.Utils;

/**
 * Parcel layout for NestStructureGroup: the id list, then the structure list. Each list goes
 * through a TypeAdapter held in a static field, so reading and writing share one definition.
 */
public final class ListsParcel {

    /**
     * Shared by CREATOR and writeLists, so the list wire format is defined in one place.
     */
    public static final TypeAdapter<List<String>> stringList = new ListAdapter<>(StaticAdapters.STRING_ADAPTER);

    /**
     * Each NestStructure in the list is encoded through NestStructure.CREATOR.
     */
    public static final TypeAdapter<NestStructure> item =
            new ParcelableAdapter<>(NestStructure.CREATOR);

    public static final TypeAdapter<List<NestStructure>> itemList =
            new ListAdapter<>(item);

    /**
     * Used to construct instances of {@link NestStructureGroup} from a serialized {@link Parcel} object.
     */
    public static final Parcelable.Creator<NestStructureGroup> CREATOR = new Parcelable.Creator<NestStructureGroup>() {

        /**
         * Creates an instance of the custom parcelable class from data in a serialized {@link Parcel}
         * object.
         * @param source The parcel data to be de-serialized
         * @return A de-serialized instance of {@link NestStructureGroup} with the state of a previously
         * serialized instance
         */
        public NestStructureGroup createFromParcel(Parcel source) {


            // Same order as writeLists: ids first, then structures.
            List<String> structureIds = Utils.readNullable(source, stringList);


            // This local named item hides the static item adapter within this method; itemList still
            // refers to the static list adapter.
            List<NestStructure>  item = Utils.readNullable(source, itemList);

            return new NestStructureGroup(structureIds, item);

        }

        /**
         * Creates a new array of the custom parcelable class
         * @param size The size of the array
         * @return A new, empty array of {@link NestStructureGroup} with the given size
         */
        public NestStructureGroup[] newArray(int size) {
            return new NestStructureGroup[size];
        }
    };

    /**
     * Serializes the state of the parcelable instance passed as parameter and writes it into the
     * {@link Parcel} object passed as parameter. The {@link #CREATOR} is able to construct instances
     * of {@link NestStructureGroup} from a serialized {@link Parcel} object.
     *
     * Used to serialize instances of {@link NestStructureGroup} into a {@link Parcel} object.
     * @param object The object to be serialized
     * @param dest The parcel data to serialize data to
     * @param flags Additional flags about how the object should be written
     */
    public static void writeLists(NestStructureGroup object, Parcel dest, int flags) {

        Utils.writeNullable(object.structureIds, dest, flags, stringList);


        // Must stay after the id list to match the read order.
        Utils.writeNullable(object.structures, dest, flags, itemList);

    }
}
