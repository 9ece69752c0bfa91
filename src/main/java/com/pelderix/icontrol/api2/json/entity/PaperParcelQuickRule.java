/*
 * Writes every QuickRule field into a Parcel in a fixed sequence, then reads them back in exactly
 * that sequence as constructor arguments, so the two lists must stay aligned position by position.
 * Booleans travel as ints, 1 for true and 0 for false. The two volume levels go through writeInt
 * directly, and every other field passes through e_2.d.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

public final class PaperParcelQuickRule {

    public static void writeToParcel(QuickRule value, Parcel dest, int flags) {
        e_2.d.a(value.name, dest, flags);
        // Booleans are stored as 1 or 0, and the reader treats only 1 as true: enabled=true is
        // written as 1 and reads back as true.
        dest.writeInt(value.enabled ? 1 : 0);
        dest.writeInt(value.homeEnabled ? 1 : 0);
        dest.writeInt(value.awayEnabled ? 1 : 0);
        e_2.d.a(value.chimeIds, dest, flags);
        e_2.d.a(value.toneId, dest, flags);
        dest.writeInt(value.lowerVolumeEnabled ? 1 : 0);
        // The level is written as a raw int between its flag and its time, and a bare readInt at
        // the matching position restores it.
        dest.writeInt(value.lowerVolumeLevel);
        e_2.d.a(value.lowerVolumeTime, dest, flags);
        dest.writeInt(value.raiseVolumeEnabled ? 1 : 0);
        dest.writeInt(value.raiseVolumeLevel);
        e_2.d.a(value.raiseVolumeTime, dest, flags);
        dest.writeInt(value.armedStayEnabled ? 1 : 0);
        dest.writeInt(value.armedAwayEnabled ? 1 : 0);
        dest.writeInt(value.startEnabled ? 1 : 0);
        dest.writeInt(value.endEnabled ? 1 : 0);
        e_2.d.a(value.startTime, dest, flags);
        e_2.d.a(value.endTime, dest, flags);
        e_2.d.a(value.startTimeOffset, dest, flags);
        e_2.d.a(value.endTimeOffset, dest, flags);
        e_2.d.a(value.startTimeType, dest, flags);
        e_2.d.a(value.endTimeType, dest, flags);
    }

    public static final Parcelable.Creator<QuickRule> CREATOR
            = new Parcelable.Creator<QuickRule>() {
        @Override
        public QuickRule createFromParcel(Parcel source) {
            // Each argument is read from the parcel in write order, and that order must also match
            // the constructor's parameters. Adding or moving a field therefore means changing the
            // writer, this list and the constructor together, or every later value is misread.
            return new QuickRule(
                    e_2.d.a(source),
                    source.readInt() == 1,
                    source.readInt() == 1,
                    source.readInt() == 1,
                    e_2.d.a(source),
                    e_2.d.a(source),
                    source.readInt() == 1,
                    source.readInt(),
                    e_2.d.a(source),
                    source.readInt() == 1,
                    source.readInt(),
                    e_2.d.a(source),
                    source.readInt() == 1,
                    source.readInt() == 1,
                    source.readInt() == 1,
                    source.readInt() == 1,
                    e_2.d.a(source),
                    e_2.d.a(source),
                    e_2.d.a(source),
                    e_2.d.a(source),
                    e_2.d.a(source),
                    e_2.d.a(source)
            );
        }

        @Override
        public QuickRule[] newArray(int size) {
            return new QuickRule[size];
        }
    };
}
