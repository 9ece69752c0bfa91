/*
 * Models a parameter offering a list of labelled choices under a caption, loaded from the JSON
 * keys name, type, caption and options and carried between Android components as a Parcelable.
 * Equality and hashing cover all four fields, with the options list compared element by element.
 * Parcel work is delegated to MultiSelectParcelHelper, whose writer and creator must agree on
 * field order.
 */
package app.command.parameter;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parameter with a caption and a list of LabelValueOption choices. Unlike the sibling parameter
 * classes, its fields are not final.
 */
public final class MultiSelectCommandParameter extends CommandParameter {

    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("caption")
    public String caption;
    @SerializedName("options")
    public List<LabelValueOption> options;

    /**
     * Keeps the caller's list reference rather than a copy, and because the fields are public and
     * assignable, any of them can change after construction, which changes the hash value as well.
     */
    public MultiSelectCommandParameter(final String name, final String type, final String caption, final List<LabelValueOption> options) {
        this.name = name;
        this.type = type;
        this.caption = caption;
        this.options = options;
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof MultiSelectCommandParameter;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MultiSelectCommandParameter)) return false;
        final MultiSelectCommandParameter other = (MultiSelectCommandParameter)o;
        // The type check runs both ways: the other object's canEqual must also accept this one
        // before the parent and field checks start.
        if (!other.canEqual(this)) return false;
        // The parent class's equals runs before any field is compared, so a false there ends the
        // test without looking at name, type, caption or options.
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
        final Object this$caption = this.caption;
        final Object other$caption = other.caption;
        Label_0152: {
            if (this$caption == null) {
                if (other$caption == null) {
                    break Label_0152;
                }
            }
            else if (this$caption.equals(other$caption)) {
                break Label_0152;
            }
            return false;
        }
        // Options compare through List.equals. That requires the same length and order, with each
        // LabelValueOption matching on value, label and channelId.
        final Object this$options = this.options;
        final Object other$options = other.options;
        if (this$options == null) {
            if (other$options == null) {
                return true;
            }
        }
        else if (this$options.equals(other$options)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes name, type, caption, then options, each as result * 59 plus its hash or 43 for
        // null; with all four null the result goes 1, 102, 6061, 357642, 21100921. The list's hash
        // depends on element order, matching how equals compares it.
        int result = 1;
        final Object $name = this.name;
        result = result * 59 + (($name == null) ? 43 : $name.hashCode());
        final Object $type = this.type;
        result = result * 59 + (($type == null) ? 43 : $type.hashCode());
        final Object $caption = this.caption;
        result = result * 59 + (($caption == null) ? 43 : $caption.hashCode());
        final Object $options = this.options;
        result = result * 59 + (($options == null) ? 43 : $options.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MultiSelectCommandParameter(name=" + this.name + ", type=" + this.type + ", caption=" + this.caption + ", options=" + this.options + ")";
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Reading a parcel goes through the helper's creator, which calls the four-argument
     * constructor.
     */
    public static final Creator<MultiSelectCommandParameter> CREATOR = MultiSelectParcelHelper.CREATOR;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        MultiSelectParcelHelper.writeToParcel(this, dest, flags);
    }
}
