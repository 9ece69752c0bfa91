/*
 * Holds one text-input command parameter: name, type, a regular expression string, minimum and
 * maximum character counts, a default value, a label and a list of captions. No constructor is
 * declared, so Gson fills the public fields from the given keys on an instance made with the
 * implicit no-argument constructor. The values are stored as received, with no check on the
 * pattern or on how minChars relates to maxChars. equals, hashCode and toString cover all eight
 * fields, and parceling goes through the PaperParcel helper.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.model.api.json.parameter.ActionValue;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import paperparcel.PaperParcel;

@PaperParcel
public final class TextInputCommandParameter extends ActionValue {
    public static final Parcelable.Creator<TextInputCommandParameter> CREATOR = PaperParcelTextInputCommandParameter.CREATOR;
    @SerializedName("name")
    public String name;

    // TextInput fields
    @SerializedName("regExp")
    public String regularExpression;
    /**
     * When the JSON omits minChars or maxChars, the int stays 0, and equals cannot tell that apart
     * from an explicit 0.
     */
    @SerializedName("minChars")
    public int minChars;
    @SerializedName("maxChars")
    public int maxChars;
    @SerializedName("defaultValue")
    public String defaultValue;

    @SerializedName("type")
    public String type;

    @SerializedName("label")
    public String label;
    /**
     * Unlike the single label string, the captions arrive as a list of Caption objects and are
     * compared with List.equals.
     */
    @SerializedName("caption")
    public List<Caption> caption;


    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextInputCommandParameter)) {
            return false;
        }
        TextInputCommandParameter other = (TextInputCommandParameter) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // After the parent's check, fields are compared in a different order from their
        // declaration, starting with the regular expression. Only the order of the early exits
        // changes, not the result.
        if (!super.equals(o)) return false;
        final Object this$regularExpression = regularExpression;
        final Object other$regularExpression = other.regularExpression;
        if (this$regularExpression == null ? other$regularExpression != null : !this$regularExpression.equals(other$regularExpression))
            return false;
        if (minChars != other.minChars) return false;
        if (maxChars != other.maxChars) return false;
        final Object this$defaultValue = defaultValue;
        final Object other$defaultValue = other.defaultValue;
        if (this$defaultValue == null ? other$defaultValue != null : !this$defaultValue.equals(other$defaultValue))
            return false;
        final Object this$type = type;
        final Object other$type = other.type;
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$name = name;
        final Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$title = label;
        final Object other$title = other.label;
        if (this$title == null ? other$title != null : !this$title.equals(other$title))
            return false;
        final Object this$info = caption;
        final Object other$info = other.caption;
        if (this$info == null ? other$info != null : !this$info.equals(other$info))
            return false;
        return true;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof TextInputCommandParameter;
    }

    @Override
    public int hashCode() {
        // Fields go in the same order that equals checks them. Each step multiplies by 59 and adds
        // the field's hash, 43 for a null reference, or the raw int for minChars and maxChars.
        // With every reference null and both counts 0, the first three steps give 102, 6018 and
        // 355062.
        int PRIME = 59;
        int result = 1;
        final Object $regularExpression = regularExpression;
        result = result * PRIME + ($regularExpression == null ? 43 : $regularExpression.hashCode());
        result = result * PRIME + minChars;
        result = result * PRIME + maxChars;
        final Object $defaultValue = defaultValue;
        result = result * PRIME + ($defaultValue == null ? 43 : $defaultValue.hashCode());
        final Object $type = type;
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $name = name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $title = label;
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $info = caption;
        result = result * PRIME + ($info == null ? 43 : $info.hashCode());
        return result;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TextInputCommandParameter(regularExpression=" + this.regularExpression + ", minChars=" + this.minChars + ", maxChars=" + this.maxChars + ", defaultValue=" + this.defaultValue + ", type=" + this.type + ", name=" + this.name + ", label=" + this.label + ", caption=" + this.caption + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelTextInputCommandParameter.writeToParcel(this, dest, flags);
    }
}
