package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Equality compares every field, so options differing only in codec or audio are distinct.
 */
@Builder
@EqualsAndHashCode
@ToString
@Getter
public final class ChannelOption implements Parcelable {
    @b.g.c.a0.b_2("value")
    public int value;
    @b.g.c.a0.b_2("codec")
    public String codec;
    /**
     * Width, height and bitrate left unset by the builder all read 0.
     */
    @b.g.c.a0.b_2("maxWidth")
    public int maxWidth;
    @b.g.c.a0.b_2("maxHeight")
    public int maxHeight;
    @b.g.c.a0.b_2("maxBitrateKb")
    public int maxBitrateKb;
    @b.g.c.a0.b_2("audio")
    public String audio;

    public static final Parcelable.Creator<ChannelOption> CREATOR = NumericOptionParcelHelper.CREATOR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing and CREATOR share one helper, so both must change together.
        NumericOptionParcelHelper.writeToParcel(this, dest, flags);
    }
}
