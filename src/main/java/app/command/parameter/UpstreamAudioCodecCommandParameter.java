/*
 * Models a parameter made of a name, a type and a list of UpstreamAudioCodecOption values, loaded
 * from JSON and passed between Android components as a Parcelable. equals checks the parent class
 * first and then name, type and the option list, while hashCode uses those three fields only.
 * Parcel work is delegated to UpstreamAudioCodecCommandParameterParcels.
 */
package app.command.parameter;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UpstreamAudioCodecCommandParameter extends CommandParameter {

    @SerializedName("options")
    public final List<UpstreamAudioCodecOption> options;
    @SerializedName("type")
    public final String type;
    @SerializedName("name")
    public final String name;

    /**
     * The list reference is kept as given, not copied, so the caller's later changes to that list
     * show through this object.
     */
    public UpstreamAudioCodecCommandParameter(final String name, final String type, final List<UpstreamAudioCodecOption> options) {
        this.options = options;
        this.type = type;
        this.name = name;
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof UpstreamAudioCodecCommandParameter;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UpstreamAudioCodecCommandParameter)) return false;
        final UpstreamAudioCodecCommandParameter other = (UpstreamAudioCodecCommandParameter)o;
        // Both objects must accept each other's type through canEqual before the parent's equals
        // and the field checks run.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$name = this.name;
        final Object other$name = other.name;
        Label_0078: {
            if (this$name == null) {
                if (other$name == null) {
                    break Label_0078;
                }
            }
            else if (this$name.equals(other$name)) {
                break Label_0078;
            }
            return false;
        }
        final Object this$type = this.type;
        final Object other$type = other.type;
        Label_0115: {
            if (this$type == null) {
                if (other$type == null) {
                    break Label_0115;
                }
            }
            else if (this$type.equals(other$type)) {
                break Label_0115;
            }
            return false;
        }
        // Options compare with List.equals: same size, same order, and each
        // UpstreamAudioCodecOption equal by its value string, so the same codecs in a different
        // order count as different.
        final Object this$upstreamAudioCodecOptionList = this.options;
        final Object other$upstreamAudioCodecOptionList = other.options;
        if (this$upstreamAudioCodecOptionList == null) {
            if (other$upstreamAudioCodecOptionList == null) {
                return true;
            }
        }
        else if (this$upstreamAudioCodecOptionList.equals(other$upstreamAudioCodecOptionList)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: with name "a" (hash 97), type null and options null, the result goes 1*59+97 =
        // 156, then 156*59+43 = 9247, then 9247*59+43 = 545616.
        int result = 1;
        final Object $name = this.name;
        result = result * 59 + (($name == null) ? 43 : $name.hashCode());
        final Object $type = this.type;
        result = result * 59 + (($type == null) ? 43 : $type.hashCode());
        final Object $upstreamAudioCodecOptionList = this.options;
        result = result * 59 + (($upstreamAudioCodecOptionList == null) ? 43 : $upstreamAudioCodecOptionList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The options appear under the label upstreamAudioCodecOptionList rather than options, so
        // text searches in this output must use that label.
        return "UpstreamAudioCodecCommandParameter(name=" + this.name + ", type=" + this.type + ", upstreamAudioCodecOptionList=" + this.options + ")";
    }

    @Override
    public String getName() {
        return this.name;
    }

    public static final Creator<UpstreamAudioCodecCommandParameter> CREATOR = UpstreamAudioCodecCommandParameterParcels.CREATOR;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        UpstreamAudioCodecCommandParameterParcels.write(this, dest, flags);
    }
}
