/*
 * Writes a Summary to an Android Parcel and reads it back. writeToParcel emits ten values in a
 * fixed order: strings, three ints, two more strings and a long. CREATOR.createFromParcel reads
 * the same ten values in the same order, then copies them into a Summary built with its
 * no-argument constructor.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaperParcelSummary {

    public static final Parcelable.Creator<Summary> CREATOR
            = new Parcelable.Creator<Summary>() {
        @Override
        public Summary createFromParcel(Parcel source) {
            String id = source.readString();
            String title = source.readString();
            String status = source.readString();
            String message = source.readString();
            // alarmCount, troubleCount and openCount are three consecutive ints. Reordering them
            // on only one side would swap the counts without any error.
            int alarmCount = source.readInt();
            int troubleCount = source.readInt();
            int openCount = source.readInt();
            String state = source.readString();
            String description = source.readString();
            long timestamp = source.readLong();
            Summary value = new Summary();
            value.id = id;
            value.title = title;
            value.status = status;
            value.message = message;
            value.alarmCount = alarmCount;
            value.troubleCount = troubleCount;
            value.openCount = openCount;
            value.state = state;
            value.description = description;
            value.timestamp = timestamp;
            return value;
        }

        @Override
        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };

    /**
     * flags goes unused here because every field is a string, int or long written directly.
     */
    public static void writeToParcel(Summary object, Parcel dest, int flags) {
        dest.writeString(object.id);
        dest.writeString(object.title);
        dest.writeString(object.status);
        dest.writeString(object.message);
        dest.writeInt(object.alarmCount);
        dest.writeInt(object.troubleCount);
        dest.writeInt(object.openCount);
        dest.writeString(object.state);
        dest.writeString(object.description);
        dest.writeLong(object.timestamp);
    }
}
