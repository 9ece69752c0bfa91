/*
 * Serializes a device-history entry to and from an Android Parcel. writeToParcel writes ten fields
 * in a fixed order, and CREATOR reads them back in that same order into a new
 * PcsProviderDeviceHistory, so the two lists must always change together. Booleans travel as an
 * int of 1 or 0 and the timestamp as a long.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class DayDetailsParcelHelper {


    public static final Parcelable.Creator<PcsProviderDeviceHistory> CREATOR = new Parcelable.Creator<PcsProviderDeviceHistory>() {
        @Override
        public PcsProviderDeviceHistory createFromParcel(Parcel in) {
            String id = in.readString();
            String createdAt = in.readString();
            // Only exactly 1 maps to true. Any other int, including 0, gives false.
            boolean answered = in.readInt() == 1;
            String kind = in.readString();
            boolean favorite = in.readInt() == 1;
            String status = in.readString();
            String deviceName = in.readString();
            // This is read as a long to match writeLong. Reading an int here instead would shift
            // every later field.
            long createdTimeMillis = in.readLong();
            String event = in.readString();
            String state = in.readString();


            // The fields are assigned directly once all reads are done, so the object is built
            // with its no-argument constructor.
            final PcsProviderDeviceHistory history = new PcsProviderDeviceHistory();
            history.id = id;
            history.createdAt = createdAt;
            history.answered = answered;
            history.kind = kind;
            history.favorite = favorite;
            history.status = status;
            history.deviceName = deviceName;
            history.createdTimeMillis = createdTimeMillis;
            history.event = event;
            history.state = state;
            return history;
        }


        @Override
        public PcsProviderDeviceHistory[] newArray(int size) {
            return new PcsProviderDeviceHistory[size];
        }

    };

    public static void writeToParcel(PcsProviderDeviceHistory pcsProviderDeviceHistory, Parcel dest, int flags) {
        dest.writeString(pcsProviderDeviceHistory.id);
        dest.writeString(pcsProviderDeviceHistory.createdAt);
        // This writes 1 for true and 0 for false, matching the == 1 check in createFromParcel.
        dest.writeInt(pcsProviderDeviceHistory.answered ? 1 : 0);
        dest.writeString(pcsProviderDeviceHistory.kind);
        dest.writeInt(pcsProviderDeviceHistory.favorite ? 1 : 0);
        dest.writeString(pcsProviderDeviceHistory.status);
        dest.writeString(pcsProviderDeviceHistory.deviceName);
        dest.writeLong(pcsProviderDeviceHistory.createdTimeMillis);
        dest.writeString(pcsProviderDeviceHistory.event);
        dest.writeString(pcsProviderDeviceHistory.state);
    }
}
