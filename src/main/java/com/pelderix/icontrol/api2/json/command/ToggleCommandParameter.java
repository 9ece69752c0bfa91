/*
 * Holds one toggle-type command parameter: a name, a type and a list of ToggleOption entries. name
 * and type are final, while the options reference can be replaced after construction. Gson fills
 * the fields from the JSON keys shown, and the PaperParcel helper handles parceling. equals and
 * hashCode reach into each option through List.equals and List.hashCode, which call ToggleOption's
 * own methods.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.model.api.json.parameter.ActionValue;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import paperparcel.PaperParcel;

@PaperParcel
public final class ToggleCommandParameter extends ActionValue {
    public static final Parcelable.Creator<ToggleCommandParameter> CREATOR = PaperParcelToggleCommandParameter.CREATOR;
    @SerializedName("name") public final String name;
    @SerializedName("type") public final String type;

    // Toggle fields
    @SerializedName("options") public List<ToggleOption> options;

    @Override
    public String getName() {
        return name;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ToggleCommandParameter)) {
            return false;
        }
        ToggleCommandParameter other = (ToggleCommandParameter) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The parent's equals must agree first. Then name and type are compared, then the option
        // lists in order.
        if (!super.equals(o)) return false;
        final Object this$name = name;
        final Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$type = type;
        final Object other$type = other.type;
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$options = options;
        final Object other$options = other.options;
        if (this$options == null ? other$options != null : !this$options.equals(other$options))
            return false;
        return true;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof ToggleCommandParameter;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        final Object $name = name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $type = type;
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        // A null list adds 43, but an empty list adds its List.hashCode of 1. Null and empty
        // options therefore hash differently and are also unequal.
        final Object $options = options;
        result = result * PRIME + ($options == null ? 43 : $options.hashCode());
        return result;
    }
    @Override
    public String getType() {
        return type;
    }

    public ToggleCommandParameter(String name, String type, List<ToggleOption> options) {
        this.name = name;
        this.type = type;
        this.options = options;
    }

    @Override
    public String toString() {
        // The options field is printed under the key toggleOptionList.
        return "ToggleCommandParameter(name=" + this.name + ", type=" + this.type + ", toggleOptionList=" + this.options + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelToggleCommandParameter.writeToParcel(this, dest, flags);
    }
}
