/*
 * Pairs a Parcel reader and writer for NestErrorMsg: writeQuadToParcel stores four strings and
 * then an int, and CREATOR reads them back in that same order to build a new instance.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

public final class QuadStringIntCreators {

    public static final Parcelable.Creator<NestErrorMsg> CREATOR = new Parcelable.Creator<NestErrorMsg>() {
        @Override
        public NestErrorMsg createFromParcel(Parcel in) {
            // These reads mirror writeQuadToParcel field by field, and reordering either side
            // alone shifts every later value.
            String error = in.readString();
            String type = in.readString();
            String message = in.readString();
            String instance = in.readString();
            int statusCode = in.readInt();
            return new NestErrorMsg(error, type, message, instance, statusCode);
        }

        @Override
        public NestErrorMsg[] newArray(int size) {
            return new NestErrorMsg[size];
        }
    };

    public static void writeQuadToParcel(NestErrorMsg that, Parcel dest, int flags) {
        dest.writeString(that.error);
        dest.writeString(that.type);
        dest.writeString(that.message);
        dest.writeString(that.instance);
        dest.writeInt(that.statusCode);
    }
}
