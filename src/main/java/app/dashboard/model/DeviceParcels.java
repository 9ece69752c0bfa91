package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceParcels {

    /**
     * Fields are read in exactly the order writeToParcel writes them, with no tags or length
     * markers, so adding, removing or reordering a field must be done in both places together.
     */
    public static final Parcelable.Creator<HistoryEventsList> CREATOR = new Parcelable.Creator<HistoryEventsList>() {
        @Override
        public HistoryEventsList createFromParcel(Parcel in) {
            String ts = in.readString();
            String tags = in.readString();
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
            // Booleans travel as ints, 1 for true and 0 for false; any other value reads back as
            // false.
            boolean isActive = (in.readInt() == 1);
            boolean isFailed = (in.readInt() == 1);
            String units = in.readString();
            String who = in.readString();
            // Every field is read into a local before the object is built, so a short or
            // misaligned parcel fails before any result is returned.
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
            return new HistoryEventsList[size];
        }
    };

    /**
     * The flags argument is not used by any write here. Each string may be null.
     */
    public static void writeToParcel(HistoryEventsList obj, Parcel out, int flags) {
        out.writeString(obj.ts);
        out.writeString(obj.tags);
        out.writeString(obj.isWarning);
        out.writeString(obj.shortDateTxt);
        out.writeString(obj.longDateTxt);
        out.writeString(obj.timeTxt);
        out.writeString(obj.historyTxt);
        out.writeString(obj.hideUntilTs);
        out.writeString(obj.mediaUrl);
        out.writeString(obj.thumbUrl);
        out.writeString(obj.largeThumbUrl);
        out.writeString(obj.deviceName);
        out.writeString(obj.deviceId);
        out.writeString(obj.variable);
        out.writeString(obj.value);
        out.writeInt(obj.isActive ? 1 : 0);
        out.writeInt(obj.isFailed ? 1 : 0);
        out.writeString(obj.units);
        out.writeString(obj.who);
    }

}
