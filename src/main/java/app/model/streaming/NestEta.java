/*
 * Carries a trip's estimated arrival window: the trip id plus begin and end times, all kept as
 * plain strings. Nothing parses them or checks that begin comes before end. Both parcel directions
 * go through TripleStringCreators, which is handed the whole object rather than one field at a
 * time.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;

/**
 * ETA segment of the Nest Structure part of the complete data JSON.
 */
@EqualsAndHashCode
public final class NestEta implements Parcelable {

    public String tripId;

    public String estArrivalWindowBegin;

    public String estArrivalWindowEnd;

    public NestEta(String tripId, String estArrivalWindowBegin, String estArrivalWindowEnd) {
        this.tripId = tripId;
        this.estArrivalWindowBegin = estArrivalWindowBegin;
        this.estArrivalWindowEnd = estArrivalWindowEnd;
    }

    @Override
    public String toString() {
        return "NestETAObject(tripId=" + tripId + ", estArrivalWindowBegin=" + estArrivalWindowBegin
                + ", estArrivalWindowEnd=" + estArrivalWindowEnd + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        TripleStringCreators.writeTripleToParcel(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NestEta> CREATOR = TripleStringCreators.CREATOR;

}
