/*
 * Holds one channel choice: a value plus codec, size, bitrate and audio settings, all read from
 * JSON. It is carried in Parcels through NumericOptionParcelHelper, or as a serialized Java
 * object.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@ToString
@Getter
public final class ChannelOption implements Parcelable, Serializable {
    /**
     * When a key is missing from the JSON, Gson leaves the int fields at 0 and the String fields
     * null. For example, an option without maxWidth reads back with maxWidth 0.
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

    public static final Parcelable.Creator<ChannelOption> CREATOR = NumericOptionParcelHelper.CREATOR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        NumericOptionParcelHelper.writeToParcel(this, dest, flags);
    }
}
