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
 * Parcel layout for NestThermostatGroup: the thermostat id list, then the ThermostatObject list,
 * each through a static TypeAdapter shared by reading and writing.
 */
public final class ItemListParcel {

    public static final TypeAdapter<List<String>> stringList = new ListAdapter<>(StaticAdapters.STRING_ADAPTER);

    /**
     * Each list element is encoded through ThermostatObject.CREATOR.
     */
    public static final TypeAdapter<ThermostatObject> item =
            new ParcelableAdapter<>(ThermostatObject.CREATOR);

    public static final TypeAdapter<List<ThermostatObject>> itemList =
            new ListAdapter<>(item);

    /**
     * Used to construct instances of {@link NestThermostatGroup} from a serialized {@link Parcel} object.
     */
    public static final Parcelable.Creator<NestThermostatGroup> CREATOR = new Parcelable.Creator<NestThermostatGroup>() {

        /**
         * Creates an instance of the custom parcelable class from data in a serialized {@link Parcel}
         * object.
         * @param source The parcel data to be de-serialized
         * @return A de-serialized instance of {@link NestThermostatGroup} with the state of a previously
         * serialized instance
         */
        public NestThermostatGroup createFromParcel(Parcel source) {


            // Same order as writeItemList: ids first, then thermostats.
            List<String> thermostatIds = Utils.readNullable(source, stringList);


            // This local named item hides the static item adapter here; itemList still names the
            // static list adapter.
            List<ThermostatObject>  item = Utils.readNullable(source, itemList);

            return new NestThermostatGroup(thermostatIds, item);

        }

        /**
         * Creates a new array of the custom parcelable class
         * @param size The size of the array
         * @return A new, empty array of {@link NestThermostatGroup} with the given size
         */
        public NestThermostatGroup[] newArray(int size) {
            return new NestThermostatGroup[size];
        }
    };

    /**
     * Serializes the state of the parcelable instance passed as parameter and writes it into the
     * {@link Parcel} object passed as parameter. The {@link #CREATOR} is able to construct instances
     * of {@link NestThermostatGroup} from a serialized {@link Parcel} object.
     *
     * Used to serialize instances of {@link NestThermostatGroup} into a {@link Parcel} object.
     * @param object The object to be serialized
     * @param dest The parcel data to serialize data to
     * @param flags Additional flags about how the object should be written
     */
    public static void writeItemList(NestThermostatGroup object, Parcel dest, int flags) {

        Utils.writeNullable(object.thermostatIds, dest, flags, stringList);


        // Must stay after the id list to match the read order.
        Utils.writeNullable(object.thermostats, dest, flags, itemList);

    }
}
