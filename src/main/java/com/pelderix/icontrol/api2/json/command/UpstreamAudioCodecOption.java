/*
 * Wraps a single codec value string, set once by the constructor or by Gson from the key "value",
 * and implements Parcelable through the PaperParcel helper.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import paperparcel.PaperParcel;

@PaperParcel
public final class UpstreamAudioCodecOption implements Parcelable {
    public static final Creator<UpstreamAudioCodecOption> CREATOR = PaperParcelUpstreamAudioCodecOption.CREATOR;
    @SerializedName("value")
    public final String value;

    public UpstreamAudioCodecOption(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UpstreamAudioCodecOption)) {
            return false;
        }
        UpstreamAudioCodecOption other = (UpstreamAudioCodecOption) o;
        final Object this$value = value;
        final Object other$value = other.value;
        // Two options are equal when both values are null or the strings match exactly, case
        // included.
        if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        final Object $value = value;
        // The hash is 59 plus the string's hash code, or 102 when value is null.
        result = result * PRIME + ($value == null ? 43 : $value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "UpstreamAudioCodecOption(value=" + this.value + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelUpstreamAudioCodecOption.writeToParcel(this, dest, flags);
    }
}
