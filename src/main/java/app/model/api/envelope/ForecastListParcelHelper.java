/*
 * Parcels a history list object as the provider and deviceName strings followed by the entry list,
 * which goes through PaperParcel adapters. ITEM wraps each entry's own CREATOR, ITEM_LIST applies
 * ITEM to every element of a List, and reading and writing use the same three-field order.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.Utils;

public final class ForecastListParcelHelper {


    public static final TypeAdapter<PcsProviderDeviceHistory> ITEM = new paperparcel.internal.ParcelableAdapter<>(PcsProviderDeviceHistory.CREATOR);

    /**
     * This is built from ITEM, so each element is read and written through the entry's
     * CREATOR-based adapter.
     */
    public static final TypeAdapter<List<PcsProviderDeviceHistory>> ITEM_LIST = new ListAdapter<>(ITEM);


    public static final Parcelable.Creator<PcsProviderDeviceHistoryList> CREATOR = new Parcelable.Creator<PcsProviderDeviceHistoryList>() {
        @Override
        public PcsProviderDeviceHistoryList createFromParcel(Parcel in) {
            String provider = in.readString();
            String deviceName = in.readString();
            // readNullable pairs with writeNullable below, so a list written as null comes back as
            // null rather than empty.
            List<PcsProviderDeviceHistory> deviceHistoryList = Utils.readNullable(in, ITEM_LIST);


            return new PcsProviderDeviceHistoryList(provider, deviceName, deviceHistoryList);
        }


        @Override
        public PcsProviderDeviceHistoryList[] newArray(int size) {
            return new PcsProviderDeviceHistoryList[size];
        }

    };

    public static void writeToParcel(PcsProviderDeviceHistoryList pcsProviderDeviceHistoryList, Parcel dest, int flags) {
        dest.writeString(pcsProviderDeviceHistoryList.provider);
        dest.writeString(pcsProviderDeviceHistoryList.deviceName);
        Utils.writeNullable(pcsProviderDeviceHistoryList.deviceHistoryList, dest, flags, ITEM_LIST);
    }
}
