/*
 * Parcels a LogoutObject as two strings, code then detail, through writeStringPair and the
 * matching CREATOR.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairParcel {

    public static final Parcelable.Creator<LogoutObject> CREATOR
            = new Parcelable.Creator<LogoutObject>() {

        @Override
        public LogoutObject createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first string read, code, becomes the
            // first constructor argument.
            return new LogoutObject(in.readString(), in.readString());
        }

        @Override
        public LogoutObject[] newArray(int size) {
            return new LogoutObject[size];
        }

    };

    /**
     * Writes both strings of the object to the parcel.
     */
    public static void writeStringPair(LogoutObject logoutObject,
            Parcel dest, int flags) {
        dest.writeString(logoutObject.code);
        dest.writeString(logoutObject.detail);
    }

}
