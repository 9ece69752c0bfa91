/*
 * Serialises HistoryEventsList events to and from Android Parcels on behalf of that type.
 * writeToParcel emits nineteen values in a fixed order: seventeen strings, plus two booleans
 * stored as ints. CREATOR reads them back in that same order into a new HistoryEventsList and
 * assigns its fields one by one. The two must change together, because a parcel carries no field
 * names and any reordering silently moves values into the wrong fields.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceParcels {

    public static final Parcelable.Creator<HistoryEventsList> CREATOR = new Parcelable.Creator<HistoryEventsList>() {
        @Override
        public HistoryEventsList createFromParcel(Parcel in) {
            // All values are read into locals first, in wire order, and only assigned afterwards.
            // readString returns null for a string that was written as null, so nullable fields
            // round-trip.
            String ts = in.readString();
            String tags = in.readString();
            // isWarning travels as a string, not as a boolean, unlike isActive and isFailed below.
            String isWarning = in.readString();
            String shortDateTxt = in.readString();
            String longDateTxt = in.readString();
            String timeTxt = in.readString();
            String historyTxt = in.readString();
            String hideUntilTs = in.readString();
            String mediaUrl = in.readString();
            String thumbUrl = in.readString();
            String largeThumbUrl = in.readString();
            String deviceName = in.readString();
            String deviceId = in.readString();
            String variable = in.readString();
            String value = in.readString();
            // Any int other than 1 reads as false; the writer only ever emits 1 or 0.
            boolean isActive = (in.readInt() == 1);
            boolean isFailed = (in.readInt() == 1);
            String units = in.readString();
            String who = in.readString();
            // The object is built with the no-argument constructor and then filled through its
            // public mutable fields.
            HistoryEventsList result = new HistoryEventsList();
            result.ts = ts;
            result.tags = tags;
            result.isWarning = isWarning;
            result.shortDateTxt = shortDateTxt;
            result.longDateTxt = longDateTxt;
            result.timeTxt = timeTxt;
            result.historyTxt = historyTxt;
            result.hideUntilTs = hideUntilTs;
            result.mediaUrl = mediaUrl;
            result.thumbUrl = thumbUrl;
            result.largeThumbUrl = largeThumbUrl;
            result.deviceName = deviceName;
            result.deviceId = deviceId;
            result.variable = variable;
            result.value = value;
            result.isActive = isActive;
            result.isFailed = isFailed;
            result.units = units;
            result.who = who;
            return result;
        }

        @Override
        public HistoryEventsList[] newArray(int size) {
            // The framework uses this when unparcelling arrays; the entries start as null.
            return new HistoryEventsList[size];
        }
    };

    /**
     * This is a static helper that takes the event as an argument. A null event throws
     * NullPointerException on the first field access.
     */
    public static void writeToParcel(HistoryEventsList event, Parcel out, int flags) {
        out.writeString(event.ts);
        out.writeString(event.tags);
        out.writeString(event.isWarning);
        out.writeString(event.shortDateTxt);
        out.writeString(event.longDateTxt);
        out.writeString(event.timeTxt);
        out.writeString(event.historyTxt);
        out.writeString(event.hideUntilTs);
        out.writeString(event.mediaUrl);
        out.writeString(event.thumbUrl);
        out.writeString(event.largeThumbUrl);
        out.writeString(event.deviceName);
        out.writeString(event.deviceId);
        out.writeString(event.variable);
        out.writeString(event.value);
        // Booleans become 1 or 0, matching the == 1 test in createFromParcel.
        out.writeInt(event.isActive ? 1 : 0);
        out.writeInt(event.isFailed ? 1 : 0);
        out.writeString(event.units);
        out.writeString(event.who);
    }

}
