/*
 * Wraps a single value string mapped from the JSON key value, usable as a Parcelable or through
 * Java serialization. Equality and hashing depend on that string alone, and parcel work is
 * delegated to UpstreamAudioCodecOptionParcels.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class UpstreamAudioCodecOption implements Parcelable, Serializable {

    @SerializedName("value")
    public final String value;

    public UpstreamAudioCodecOption(final String value) {
        this.value = value;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UpstreamAudioCodecOption)) return false;
        final UpstreamAudioCodecOption other = (UpstreamAudioCodecOption)o;
        final Object this$value = this.value;
        final Object other$value = other.value;
        // Two options with null values are equal, while a null and a non-null value are not.
        if (this$value == null) {
            if (other$value == null) {
                return true;
            }
        }
        else if (this$value.equals(other$value)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A null value hashes to 59 + 43 = 102; otherwise the result is 59 plus the string's hash.
        int result = 1;
        final Object $value = this.value;
        result = result * 59 + (($value == null) ? 43 : $value.hashCode());
        return result;
    }

    public String toString() {
        return "UpstreamAudioCodecOption(value=" + this.value + ")";
    }

    public static final Creator<UpstreamAudioCodecOption> CREATOR = UpstreamAudioCodecOptionParcels.CREATOR;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        UpstreamAudioCodecOptionParcels.write(this, dest, flags);
    }

    @Override
    public int describeContents() {
        // Zero reports that no file descriptors are carried in the parcelled form.
        return 0;
    }
}
