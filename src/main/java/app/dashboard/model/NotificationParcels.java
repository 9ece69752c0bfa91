/*
 * Converts PulseApiError values to and from an Android Parcel. write stores seven strings, a
 * status int placed second, and two flags as ints 1 or 0. The creator reads them back in exactly
 * that order and passes them to the PulseApiError constructor, so any change to one side must be
 * mirrored on the other.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class NotificationParcels {

    public static final Parcelable.Creator<PulseApiError> creator = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            String errorType = parcel.readString();
            int statusCode = parcel.readInt();

            String responseSource = parcel.readString();

            String rraErrorCode = parcel.readString();

            String rraErrorMsg = parcel.readString();

            String restErrorMsg = parcel.readString();

            String errorMsg = parcel.readString();

            // Any stored value other than 1 reads back as false; write only ever produces 1 or 0.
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

    /**
     * Null strings are accepted by writeString and come back as null when read.
     */
    public static void write(PulseApiError error, Parcel parcel, int flags) {
        parcel.writeString(error.errorType);
        parcel.writeInt(error.statusCode);

        parcel.writeString(error.responseSource);

        parcel.writeString(error.rraErrorCode);

        parcel.writeString(error.rraErrorMsg);

        parcel.writeString(error.restErrorMsg);

        parcel.writeString(error.errorMsg);

        parcel.writeInt(error.isNetworkError ? 1 : 0);
        parcel.writeInt(error.isTimeoutError ? 1 : 0);
    }
}
