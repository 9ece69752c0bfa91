package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * UpdateData2 travels as its actionUri string followed by its timestamp long.
 */
public final class TimedTextParcelCodec {

    public static final Parcelable.Creator<UpdateData2> timedTextCreator =
        new Parcelable.Creator<UpdateData2>() {

        @Override
        public UpdateData2 createFromParcel(Parcel parcel) {
            String actionUri = parcel.readString();
            long timestamp = parcel.readLong();
            return new UpdateData2(actionUri, timestamp);
        }

        @Override
        public UpdateData2[] newArray(int i) {
            return new UpdateData2[i];
        }
    };

    /**
     * Must keep the string-then-long order that createFromParcel reads.
     */
    public static void writeToParcel(UpdateData2 data, Parcel out, int flags) {
        out.writeString(data.actionUri);
        out.writeLong(data.timestamp);
    }
}
