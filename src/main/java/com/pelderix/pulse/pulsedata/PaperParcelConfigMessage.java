/*
 * Moves ConfigMessage objects into and out of an Android Parcel, and the creator must read fields
 * in exactly the order writeToParcel writes them.
 */
package com.pelderix.pulse.pulsedata;

import android.os.Parcel;
import android.os.Parcelable;

import k.a;
import k.b.e_2;

public final class PaperParcelConfigMessage {
    public static final Parcelable.Creator<ConfigMessage> CONFIG_MESSAGE_CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            a<String> keyAdapter = e_2.d;
            // Java evaluates arguments left to right, so the reads consume key, value, type,
            // label, flag and timestamp in the order they were written.
            return new ConfigMessage(in.readString(), in.readString(), in.readString(), in.readString(), c.a.a.a.u0.l.j1.a.a(in, e_2.b), in.readLong());
        }

        @Override
        public Object[] newArray(int size) {
            // newArray only allocates the array, so every slot starts null.
            return new ConfigMessage[size];
        }
    };

    public static void writeToParcel(ConfigMessage message, Parcel dest, int flags) {
        a<String> keyAdapter = e_2.d;
        dest.writeString(message.key);
        a<String> valueAdapter = e_2.d;
        dest.writeString(message.value);
        a<String> typeAdapter = e_2.d;
        dest.writeString(message.type);
        a<String> labelAdapter = e_2.d;
        dest.writeString(message.label);
        c.a.a.a.u0.l.j1.a.a(message.flag, dest, flags, e_2.b);
        dest.writeLong(message.timestamp);
    }
}
