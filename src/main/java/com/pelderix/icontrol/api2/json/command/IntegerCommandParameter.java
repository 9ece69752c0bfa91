/*
 * The smallest ActionValue subtype here, with only a name and type read from JSON and from a
 * Parcel. Both fields are final, so an instance keeps its name and type after construction.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.api.json.model.param.ActionValue;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

@EqualsAndHashCode(callSuper = true)
@PaperParcel
@ToString
public final class IntegerCommandParameter extends ActionValue {

    public static final Parcelable.Creator<IntegerCommandParameter> CREATOR = PaperParcelIntegerCommandParameter.CREATOR;
    @SerializedName("name")
    public final String name;
    @SerializedName("type")
    public final String type;

    /**
     * Unlike BooleanCommandParameter, no null check is made, so either value may be null.
     */
    public IntegerCommandParameter(final String name, final String type) {
        super();
        this.type = type;
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getType() {
        return this.type;
    }

    /**
     * Delegates to the generated PaperParcelIntegerCommandParameter, whose CREATOR reads the same
     * layout back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelIntegerCommandParameter.writeToParcel(this, dest, flags);
    }
}
