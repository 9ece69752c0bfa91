/*
 * Holds one range-type command parameter read from JSON through Gson's @SerializedName keys. It
 * carries a name, a type, integer min, max and step, and a list of label options. Gson fills the
 * public fields, and the Parcelable methods pass those fields to and from the PaperParcel helper
 * for this type. equals, hashCode and toString all cover the same six fields, after the parent's
 * own equals check.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.model.api.json.parameter.ActionValue;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import paperparcel.PaperParcel;

@PaperParcel
public final class RangeCommandParameter extends ActionValue {
    /**
     * Android looks up this static CREATOR to rebuild the object from a Parcel. It and
     * writeToParcel both go through the same PaperParcel helper, so reading and writing stay
     * matched.
     */
    public static final Parcelable.Creator<RangeCommandParameter> CREATOR = PaperParcelRangeCommandParameter.CREATOR;
    @SerializedName("name")
    public String name; // the parameter key

    @SerializedName("type")
    public String type; // the type of parameter

    // Range fields
    @SerializedName("min")
    public int min;
    @SerializedName("max")
    public int max;
    @SerializedName("step")
    public int step;
    @SerializedName("labels")
    public List<LabelValueOption> labels;

    @Override
    public String getName() {
        return name;
    }

    /**
     * The parent's state must match first. Then name and type are compared, with null equal only
     * to null, followed by the three ints and the label lists element by element through
     * List.equals. Because the class is final, other.canEqual(this) always passes once the
     * instanceof check has.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RangeCommandParameter)) {
            return false;
        }
        RangeCommandParameter other = (RangeCommandParameter) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) return false;
        final Object this$name = name;
        final Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$type = type;
        final Object other$type = other.type;
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        if (min != other.min) return false;
        if (max != other.max) return false;
        if (step != other.step) return false;
        final Object this$labelList = labels;
        final Object other$labelList = other.labels;
        if (this$labelList == null ? other$labelList != null : !this$labelList.equals(other$labelList))
            return false;
        return true;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof RangeCommandParameter;
    }

    @Override
    public int hashCode() {
        // Start at 1, then for each field multiply by 59 and add its hash, with 43 for null. With
        // null name, type and labels, min 0, max 10 and step 1, the running value goes 102, 6061,
        // 357599, 21098351, 1244802710, then wraps past the int range to 428915901.
        int PRIME = 59;
        int result = 1;
        final Object $name = name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $type = type;
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        result = result * PRIME + min;
        result = result * PRIME + max;
        result = result * PRIME + step;
        final Object $labelList = labels;
        result = result * PRIME + ($labelList == null ? 43 : $labelList.hashCode());
        return result;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // The labels field is printed under the key labelList.
        return "RangeCommandParameter(name=" + this.name + ", type=" + this.type + ", min=" + this.min + ", max=" + this.max + ", step=" + this.step + ", labelList=" + this.labels + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelRangeCommandParameter.writeToParcel(this, dest, flags);
    }
}
