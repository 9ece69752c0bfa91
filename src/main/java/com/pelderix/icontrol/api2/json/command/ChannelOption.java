/*
 * Describes one entry of a channel parameter's options: a numeric value plus codec, size limits,
 * bitrate and audio fields. These are read from JSON keys of the same names and parcelled by
 * PaperParcel's generated code.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

@EqualsAndHashCode
@PaperParcel
@ToString
public final class ChannelOption implements Parcelable {

    public static final Parcelable.Creator<ChannelOption> CREATOR = PaperParcelChannelOption.CREATOR;
    /**
     * With no declared constructor, the int fields start at zero and the strings at null until
     * set.
     */
    @SerializedName("value")
    public int value;
    @SerializedName("codec")
    public String codec;
    @SerializedName("maxWidth")
    public int maxWidth;
    @SerializedName("maxHeight")
    public int maxHeight;
    @SerializedName("maxBitrateKb")
    public int maxBitrateKb;
    @SerializedName("audio")
    public String audio;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelChannelOption.writeToParcel(this, dest, flags);
    }
}
