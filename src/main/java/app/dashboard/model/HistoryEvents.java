/*
 * Holds one span of history: an id, start and end timestamps, and its event rows. Both writing to
 * a Parcel and the CREATOR are handed to RuleParcels.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok's all-args constructor takes eventId, startTs, endTs and events in declaration order, so
 * reordering the fields changes its signature.
 */
@AllArgsConstructor
@EqualsAndHashCode
@ToString

public final class HistoryEvents implements Parcelable {

    public String eventId;
    public String startTs;
    public String endTs;

    public List<HistoryEventsList> events;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        RuleParcels.writeToParcel(this, dest, flags);
    }

    public static final Creator<HistoryEvents> CREATOR = RuleParcels.CREATOR;
}
