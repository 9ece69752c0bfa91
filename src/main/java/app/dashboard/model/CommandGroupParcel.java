/*
 * Rebuilds a PcsProviderDeviceList from a parcel using PaperParcel adapters, each element adapter
 * wrapped in a list adapter. The creator reads a device list and then a nullable rule list, so
 * whatever writes the parcel must put them in that same order.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;

import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

public final class CommandGroupParcel {
    public static final TypeAdapter<DeviceItem> commandCreatorKey = new ParcelableAdapter<>(null);
    public static final TypeAdapter<List<DeviceItem>> commandListKey = new ListAdapter<>(commandCreatorKey);

    public static final TypeAdapter<PcsProviderDevice> ruleKey = new ParcelableAdapter<>(PcsProviderDevice.CREATOR);
    public static final TypeAdapter<List<PcsProviderDevice>> ruleListKey = new ListAdapter<>(ruleKey);

    public static final Parcelable.Creator<PcsProviderDeviceList> CREATOR = new Parcelable.Creator<PcsProviderDeviceList>() {
        @Override
        public PcsProviderDeviceList createFromParcel(Parcel in) {
            // The device list is read with no null marker, while the rule list goes through
            // readNullable and expects the presence flag that Utils.writeNullable writes.
            return new PcsProviderDeviceList(commandListKey.readFromParcel(in), Utils.readNullable(in, ruleListKey));
        }

        @Override public PcsProviderDeviceList[] newArray(int size) { return new PcsProviderDeviceList[size]; }
    };
}
