package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import n.a;
import n.b.b_2;

public final class ForecastListParcelHelper {


    /**
     * ITEM wraps PcsProviderDeviceHistory.CREATOR, so list items use that class's parcel layout.
     */
    public static final a<PcsProviderDeviceHistory> ITEM = new n.b.d<>(PcsProviderDeviceHistory.CREATOR);

    /**
     * ITEM must be declared above this line. Static fields initialize in textual order, so
     * ITEM_LIST would otherwise capture null.
     */
    public static final a<List<PcsProviderDeviceHistory>> ITEM_LIST = new b_2<>(ITEM);


    public static final Parcelable.Creator<PcsProviderDeviceHistoryList> CREATOR = new Parcelable.Creator<PcsProviderDeviceHistoryList>() {
        @Override
        public PcsProviderDeviceHistoryList createFromParcel(Parcel in) {
            String xProvider = in.readString();
            String xDeviceName = in.readString();
            // The list is read through ITEM_LIST, the same object passed when writing. Both sides
            // must keep using it, or the item layout will not match.
            List<PcsProviderDeviceHistory> xDeviceHistoryList = e.a.a.a.u0.l.j1.a.a(in, ITEM_LIST);


            final PcsProviderDeviceHistoryList t = new PcsProviderDeviceHistoryList(xProvider, xDeviceName, xDeviceHistoryList);
            return t;
        }


        @Override
        public PcsProviderDeviceHistoryList[] newArray(int size) {
            return new PcsProviderDeviceHistoryList[size];
        }

    };

    public static void writeToParcel(PcsProviderDeviceHistoryList pcsProviderDeviceHistoryList, Parcel dest, int flags) {
        dest.writeString(pcsProviderDeviceHistoryList.provider);
        dest.writeString(pcsProviderDeviceHistoryList.deviceName);
        // The list is written last, after the two strings, to match the read order in
        // createFromParcel.
        e.a.a.a.u0.l.j1.a.a(pcsProviderDeviceHistoryList.deviceHistoryList, dest, flags, ITEM_LIST);
    }
}
