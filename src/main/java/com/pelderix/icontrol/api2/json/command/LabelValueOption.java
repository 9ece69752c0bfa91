/*
 * An immutable triple of value, label and channel id strings, used as one option of
 * MultiSelectCommandParameter. Equality compares all three fields.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

@EqualsAndHashCode
@PaperParcel
@ToString
public final class LabelValueOption implements Parcelable {

    public static final Parcelable.Creator<LabelValueOption> CREATOR = PaperParcelLabelValueOption.CREATOR;
    public final String value;
    public final String label;
    public final String channelId;

    /**
     * Arguments are stored without checks, so any of them may be null, and none can change
     * afterward.
     */
    public LabelValueOption(final String value, final String label, final String channelId) {
        super();
        this.value = value;
        this.label = label;
        this.channelId = channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelLabelValueOption.writeToParcel(this, dest, flags);
    }
}
