/*
 * Reads and writes NestEta as three strings: the trip id, then the start and the end of the
 * arrival window. CREATOR and writeTripleToParcel use the same order.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

public final class TripleStringCreators {

    public static final Parcelable.Creator<NestEta> CREATOR = new Parcelable.Creator<NestEta>() {
        @Override
        public NestEta createFromParcel(Parcel in) {
            // Parcel values are read by position, so any change to this sequence has to be made in
            // writeTripleToParcel as well.
            String tripId = in.readString();
            String estArrivalWindowBegin = in.readString();
            String estArrivalWindowEnd = in.readString();
            return new NestEta(tripId, estArrivalWindowBegin, estArrivalWindowEnd);
        }

        @Override
        public NestEta[] newArray(int size) {
            return new NestEta[size];
        }
    };

    public static void writeTripleToParcel(NestEta that, Parcel dest, int flags) {
        dest.writeString(that.tripId);
        dest.writeString(that.estArrivalWindowBegin);
        dest.writeString(that.estArrivalWindowEnd);
    }
}
