/*
 * Pairs an integer id with a label as a Parcelable value. Equality compares both fields, and the
 * generated PaperParcelCaption handles parceling.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

import paperparcel.PaperParcel;

@EqualsAndHashCode
@PaperParcel
@ToString
public final class Caption implements Parcelable {

    public static final Parcelable.Creator<Caption> CREATOR = PaperParcelCaption.CREATOR;
    public int id;
    @NonNull
    public String label;

    /**
     * Lombok rejects a null label with NullPointerException. The id has no range check, so zero or
     * negative values are kept.
     */
    public Caption(final int id, @NonNull final String label) {
        super();
        this.id = id;
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelCaption.writeToParcel(this, dest, flags);
    }
}
