/*
 * Unparcels NestDevices, which holds a single NestThermostatGroup read through a PaperParcel
 * adapter over that group's CREATOR.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;
import paperparcel.TypeAdapter;

public final class WrapperCreators {

    /**
     * A shared static adapter, built once when the class loads and reused for every read.
     */
    public static final TypeAdapter<NestThermostatGroup> itemReader = new paperparcel.internal.ParcelableAdapter<>(NestThermostatGroup.CREATOR);

    public static final Parcelable.Creator<NestDevices> CREATOR = new Parcelable.Creator<NestDevices>() {
        @Override
        public NestDevices createFromParcel(Parcel in) {
            NestThermostatGroup item = itemReader.readFromParcel(in);
            return new NestDevices(item);
        }

        @Override
        public NestDevices[] newArray(int size) {
            return new NestDevices[size];
        }
    };
}
