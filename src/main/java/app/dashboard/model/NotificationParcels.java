package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import n.a;
import n.b.f;

/**
 * Parcel reader and writer for PulseApiError. The reader must consume fields in exactly the order
 * write() produces them.
 */
public final class NotificationParcels {

    public static final Parcelable.Creator<PulseApiError> creator = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            a<String> stringCodec1 = f.c;
            // Order is errorType, statusCode, then five strings, then the network and timeout
            // flags. Changing it on one side alone corrupts every later field.
            String errorType = parcel.readString();
            int statusCode = parcel.readInt();

            a<String> stringCodec2 = f.c;
            String responseSource = parcel.readString();

            a<String> stringCodec3 = f.c;
            String rraErrorCode = parcel.readString();

            a<String> stringCodec4 = f.c;
            String rraErrorMsg = parcel.readString();

            a<String> stringCodec5 = f.c;
            String restErrorMsg = parcel.readString();

            a<String> stringCodec6 = f.c;
            String errorMsg = parcel.readString();

            // Flags travel as ints, and only 1 reads back as true.
            boolean isNetworkError = parcel.readInt() == 1;
            boolean isTimeoutError = parcel.readInt() == 1;

            return new PulseApiError(errorType, statusCode, responseSource, rraErrorCode,
                    rraErrorMsg, restErrorMsg, errorMsg, isNetworkError, isTimeoutError);
        }

        @Override
        public Object[] newArray(int size) {
            return new PulseApiError[size];
        }
    };

    public static void write(PulseApiError error, Parcel parcel, int flags) {
        a<String> stringCodec1 = f.c;
        parcel.writeString(error.errorType);
        parcel.writeInt(error.statusCode);

        a<String> stringCodec2 = f.c;
        parcel.writeString(error.responseSource);

        a<String> stringCodec3 = f.c;
        parcel.writeString(error.rraErrorCode);

        a<String> stringCodec4 = f.c;
        parcel.writeString(error.rraErrorMsg);

        a<String> stringCodec5 = f.c;
        parcel.writeString(error.restErrorMsg);

        a<String> stringCodec6 = f.c;
        parcel.writeString(error.errorMsg);

        // Writes 1 or 0 for each flag, matching the == 1 test in the reader.
        parcel.writeInt(error.isNetworkError ? 1 : 0);
        parcel.writeInt(error.isTimeoutError ? 1 : 0);
    }
}
