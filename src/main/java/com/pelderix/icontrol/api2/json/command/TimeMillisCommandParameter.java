/*
 * Holds one command parameter with a long default value, named in milliseconds, along with its
 * name and type. All three fields are final and set by the constructor or by Gson from the keys
 * shown. Parceling uses the PaperParcel helper, and equals, hashCode and toString cover all three
 * fields.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.model.api.json.parameter.ActionValue;
import com.google.gson.annotations.SerializedName;

import paperparcel.PaperParcel;

@PaperParcel
public final class TimeMillisCommandParameter extends ActionValue {
    public static final Parcelable.Creator<TimeMillisCommandParameter> CREATOR = PaperParcelTimeMillisCommandParameter.CREATOR;
    @SerializedName("name")
    public final String name;

    // TimeMillis fields
    @SerializedName("defaultValue")
    public final long defaultValue;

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
        if (!(o instanceof TimeMillisCommandParameter)) {
            return false;
        }
        TimeMillisCommandParameter other = (TimeMillisCommandParameter) o;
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
        // The defaults are compared as plain longs, only after the parent, name and type have
        // matched.
        if (defaultValue != other.defaultValue) return false;
        return true;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof TimeMillisCommandParameter;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        final Object $name = name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $type = type;
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        long $defaultValue = defaultValue;
        // The long is folded into an int by XORing its high 32 bits onto its low 32 bits before
        // the cast, since >>> binds tighter than ^. A default of 5000 has no high bits and adds
        // 5000. A default of -1 has all-ones halves that cancel, so it adds 0.
        result = result * PRIME + (int) ($defaultValue >>> 32 ^ $defaultValue);
        return result;
    }

    @Override
    public String getType() {
        return type;
    }

    public TimeMillisCommandParameter(String name, String type, long defaultValue) {
        this.defaultValue = defaultValue;
        this.type = type;
        this.name = name;

    }

    @Override
    public String toString() {
        return "TimeMillisCommandParameter(name=" + this.name + ", type=" + this.type + ", defaultValue=" + this.defaultValue + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelTimeMillisCommandParameter.writeToParcel(this, dest, flags);
    }
}
