/*
 * Moves UpdateData objects into and out of an Android Parcel as a string followed by a long.
 * createFromParcel reads name then timestamp in the order writeToParcel writes them, relying on
 * left-to-right argument evaluation.
 */
package com.pelderix.pulse.pulsedata;

import android.os.Parcel;
import android.os.Parcelable;

import k.a;
import k.b.e_2;

public final class PaperParcelUpdateData {
    public static final Parcelable.Creator<UpdateData> UPDATE_DATA_CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            a<String> nameAdapter = e_2.d;
            return new UpdateData(in.readString(), in.readLong());
        }

        @Override
        public Object[] newArray(int size) {
            return new UpdateData[size];
        }
    };

    public static void writeToParcel(UpdateData data, Parcel dest, int flags) {
        a<String> nameAdapter = e_2.d;
        dest.writeString(data.name);
        dest.writeLong(data.timestamp);
    }
}
