/*
 * Describes a command parameter whose choices are a list of ChannelOption entries, read from the
 * JSON key options. Writing to a Parcel and the CREATOR both go through OptionGroupParcelHelper.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import com.google.gson.annotations.SerializedName;

@Builder
@EqualsAndHashCode(callSuper = true)
@Getter
@ToString
public final class ChannelCommandParameter extends CommandParameter {
    @SerializedName("name")
    public final String name;
    @SerializedName("type")
    public final String type;
    /**
     * Unlike the other fields, caption is not final, so it can be reassigned after the object is
     * built.
     */
    @SerializedName("caption")
    public String caption;
    @SerializedName("options")
    public final List<ChannelOption> channelOptionList;

    public static final Parcelable.Creator<ChannelCommandParameter> CREATOR = OptionGroupParcelHelper.CREATOR;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        OptionGroupParcelHelper.writeToParcel(this, dest, flags);
    }

    @Override
    public String getName() {
        return this.name;
    }
}
