/*
 * Holds one select-type command parameter: a name, a type, a caption and a list of label options,
 * filled by Gson from the keys shown or by the constructor. name and type are final and set once,
 * while caption and options can be reassigned after construction. Parcel round-trips go through
 * the PaperParcel helper. equals, hashCode and toString cover the same four fields.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.model.api.json.parameter.ActionValue;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import paperparcel.PaperParcel;

@PaperParcel
public final class SelectCommandParameter extends ActionValue {
    public static final Parcelable.Creator<SelectCommandParameter> CREATOR = PaperParcelSelectCommandParameter.CREATOR;
    @SerializedName("name")
    public final String name;

    @SerializedName("type")
    public final String type;

    // Select fields
    @SerializedName("caption")
    public String caption;
    @SerializedName("options")
    public List<LabelValueOption> options;
    @Override
    public String getName() {
        return this.name;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SelectCommandParameter)) {
            return false;
        }
        SelectCommandParameter other = (SelectCommandParameter) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The parent's state must match before any field here is compared. name, type and caption
        // use null-aware equality, and options uses List.equals, so the same options in a
        // different order make the two parameters unequal.
        if (!super.equals(o)) return false;
        final Object this$name = name;
        final Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$type = type;
        final Object other$type = other.type;
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$caption = caption;
        final Object other$caption = other.caption;
        if (this$caption == null ? other$caption != null : !this$caption.equals(other$caption))
            return false;
        final Object this$options = options;
        final Object other$options = other.options;
        if (this$options == null ? other$options != null : !this$options.equals(other$options))
            return false;
        return true;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof SelectCommandParameter;
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in as result*59 plus that hash, with 43 for null, in the
        // order name, type, caption, options. Swapping two field values therefore changes the
        // result.
        int PRIME = 59;
        int result = 1;
        final Object $name = name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $type = type;
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $title = caption;
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $options = options;
        result = result * PRIME + ($options == null ? 43 : $options.hashCode());
        return result;
    }
    @Override
    public String getType() {
        return this.type;
    }

    /**
     * The title argument is stored in caption, the same field the JSON key "caption" fills.
     */
    public SelectCommandParameter(String name, String type, String title, List<LabelValueOption> options) {
        this.name = name;
        this.type = type;
        this.caption = title;
        this.options = options;
    }

    @Override
    public String toString() {
        return "SelectCommandParameter(name=" + this.name + ", type=" + this.type + ", caption=" + this.caption + ", options=" + this.options + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelSelectCommandParameter.writeToParcel(this, dest, flags);
    }
}
