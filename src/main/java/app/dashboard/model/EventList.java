/*
 * Wraps a list of OperationItem as a Parcelable, handing parceling in both directions to
 * EventListParcelHelper and basing equality and hashing only on the list.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class EventList
        implements Parcelable {
    public static final String TAG = EventList.class.getSimpleName();

    public static final Parcelable.Creator<EventList> CREATOR = EventListParcelHelper.CREATOR;

    /**
     * Starts as an empty ArrayList under the no-argument constructor, but the list constructor can
     * replace it with null.
     */
    public List<OperationItem> items = new ArrayList<OperationItem>();
    public EventList() {
        super();
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EventList)) return false;
        final EventList other = (EventList) o;
        if (this.items == null ? other.items != null : !this.items.equals(other.items)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // A null list gives 59 + 43 = 102 and an empty list gives 59 + 1 = 60, so null and empty
        // lists hash and compare differently.
        result = result * PRIME + (this.items == null ? 43 : this.items.hashCode());
        return result;
    }

    public String toString() {
        return "OperationsGroup(operationList=" + this.items + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        EventListParcelHelper.writeEvents(this, dest, flags);
    }

    /**
     * Keeps the caller's list itself, so later changes made through either reference show in both.
     */
    public EventList(List<OperationItem> items) {
        this.items = items;
    }
}
