/*
 * Holds one history event row: display strings, media links and device data. It is built through
 * Lombok's builder or constructors, and DeviceParcels writes it to and reads it from a Parcel.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The all-args constructor lists every field in declaration order, so inserting or moving a field
 * shifts its parameters, while the builder sets fields by name.
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder

@EqualsAndHashCode
@ToString

public final class HistoryEventsList implements Parcelable {

    public String ts;
    public String tags;
    public String isWarning;
    public String shortDateTxt;
    public String longDateTxt;
    public String timeTxt;
    public String historyTxt;

    public String hideUntilTs;
    public String mediaUrl;
    public String thumbUrl;
    public String largeThumbUrl;
    public String deviceName;
    public String deviceId;
    public String variable;
    public String value;
    public boolean isActive;
    public boolean isFailed;
    public String units;
    public String who;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        DeviceParcels.writeToParcel(this, dest, flags);
    }

    public static final Creator<HistoryEventsList> CREATOR = DeviceParcels.CREATOR;

}
