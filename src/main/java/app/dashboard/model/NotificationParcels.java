package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;

/**
 * Parcel reader and writer for PulseApiError. The reader must consume fields in exactly the order
 * write() produces them.
 */
public final class NotificationParcels {

    public static final Parcelable.Creator<PulseApiError> creator = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            TypeAdapter<String> stringCodec1 = StaticAdapters.STRING_ADAPTER;
            // Order is errorType, statusCode, then five strings, then the network and timeout
            // flags. Changing it on one side alone corrupts every later field.
            String errorType = parcel.readString();
            int statusCode = parcel.readInt();

            TypeAdapter<String> stringCodec2 = StaticAdapters.STRING_ADAPTER;
            String responseSource = parcel.readString();

            TypeAdapter<String> stringCodec3 = StaticAdapters.STRING_ADAPTER;
            String rraErrorCode = parcel.readString();

            TypeAdapter<String> stringCodec4 = StaticAdapters.STRING_ADAPTER;
            String rraErrorMsg = parcel.readString();

            TypeAdapter<String> stringCodec5 = StaticAdapters.STRING_ADAPTER;
            String restErrorMsg = parcel.readString();

            TypeAdapter<String> stringCodec6 = StaticAdapters.STRING_ADAPTER;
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
        TypeAdapter<String> stringCodec1 = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(error.errorType);
        parcel.writeInt(error.statusCode);

        TypeAdapter<String> stringCodec2 = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(error.responseSource);

        TypeAdapter<String> stringCodec3 = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(error.rraErrorCode);

        TypeAdapter<String> stringCodec4 = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(error.rraErrorMsg);

        TypeAdapter<String> stringCodec5 = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(error.restErrorMsg);

        TypeAdapter<String> stringCodec6 = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(error.errorMsg);

        // Writes 1 or 0 for each flag, matching the == 1 test in the reader.
        parcel.writeInt(error.isNetworkError ? 1 : 0);
        parcel.writeInt(error.isTimeoutError ? 1 : 0);
    }
}
