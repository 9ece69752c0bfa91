/*
 * Holds a command parameter whose choices are upstream audio codec options: a name, a type and a
 * list of UpstreamAudioCodecOption values. All three fields are final and set by the constructor
 * or by Gson. The constructor stores the list reference it is given, so later changes to that list
 * show through options. Parcel round-trips use the PaperParcel helper, and equals and hashCode
 * defer to the option class for each list entry.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.model.api.json.parameter.ActionValue;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import paperparcel.PaperParcel;

@PaperParcel
public final class UpstreamAudioCodecCommandParameter extends ActionValue {
    public static final Parcelable.Creator<UpstreamAudioCodecCommandParameter> CREATOR = PaperParcelUpstreamAudioCodecCommandParameter.CREATOR;
    @SerializedName("name")
    public final String name;

    // UpstreamAudioCodec fields
    @SerializedName("options")
    public final List<UpstreamAudioCodecOption> options;

    @SerializedName("type")
    public final String type;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UpstreamAudioCodecCommandParameter)) {
            return false;
        }
        UpstreamAudioCodecCommandParameter other = (UpstreamAudioCodecCommandParameter) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The parent's state must match first. Then name, type and the option lists are compared,
        // the lists element by element in order.
        if (!super.equals(o)) return false;
        final Object this$name = name;
        final Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$type = type;
        final Object other$type = other.type;
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$upstreamAudioCodecOptionList = options;
        final Object other$upstreamAudioCodecOptionList = other.options;
        if (this$upstreamAudioCodecOptionList == null ? other$upstreamAudioCodecOptionList != null : !this$upstreamAudioCodecOptionList.equals(other$upstreamAudioCodecOptionList))
            return false;
        return true;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof UpstreamAudioCodecCommandParameter;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        final Object $name = name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $type = type;
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $upstreamAudioCodecOptionList = options;
        // For name "a", a null type and an empty options list, the result goes 1*59+97 = 156, then
        // 156*59+43 = 9247, then 9247*59+1 = 545574.
        result = result * PRIME + ($upstreamAudioCodecOptionList == null ? 43 : $upstreamAudioCodecOptionList.hashCode());
        return result;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * The parameter fills options, the same field the JSON key "options" fills. toString prints it
     * under the longer name.
     */
    public UpstreamAudioCodecCommandParameter(String name, String type, List<UpstreamAudioCodecOption> upstreamAudioCodecOptionList) {
        this.options = upstreamAudioCodecOptionList;
        this.type = type;
        this.name = name;
    }

    @Override
    public String toString() {
        return "UpstreamAudioCodecCommandParameter(name=" + this.name + ", type=" + this.type + ", upstreamAudioCodecOptionList=" + this.options + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelUpstreamAudioCodecCommandParameter.writeToParcel(this, dest, flags);
    }
}
