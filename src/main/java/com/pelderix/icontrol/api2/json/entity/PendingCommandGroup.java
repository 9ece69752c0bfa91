package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

@PaperParcel
@EqualsAndHashCode
@ToString
public final class PendingCommandGroup implements Parcelable {

    public static final String TAG = PendingCommandGroup.class.getSimpleName();
    /**
     * The list is public and mutable, and it starts empty rather than null. Generated equality
     * compares list contents, so adding an item changes equals and hashCode.
     */
    public List<PendingCommand> itemList = new ArrayList<PendingCommand>();

    public static final Creator<PendingCommandGroup> CREATOR = PaperParcelPendingCommandGroup.CREATOR;

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        // No file descriptors are marshalled, so no flag bits are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        PaperParcelPendingCommandGroup.writeToParcel(this, parcel, flags);
    }
}
