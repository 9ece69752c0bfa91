/*
 * A command parameter with a name, type, label and caption. Because it extends ActionValue, it can
 * sit in an ActionValue list such as ActionCommand's commandParameterList. Gson maps it to JSON
 * keys of the same names, and PaperParcel's generated class writes it to a Parcel.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.api.json.model.param.ActionValue;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

import paperparcel.PaperParcel;

@ToString
@EqualsAndHashCode(callSuper = true)
@PaperParcel
public final class BooleanCommandParameter extends ActionValue {

    public static final Parcelable.Creator<BooleanCommandParameter> CREATOR = PaperParcelBooleanCommandParameter.CREATOR;
    @NonNull
    @SerializedName("name")
    public String name;
    @NonNull
    @SerializedName("type")
    public String type;
    @SerializedName("label")
    public String label;
    @SerializedName("caption")
    public String caption;

    public BooleanCommandParameter(@NonNull final String name, @NonNull final String type,
                            final String label, final String caption) {
        super();
        this.name = name;
        this.type = type;
        this.label = label;
        this.caption = caption;
    }

    /**
     * These accessors let callers holding only the ActionValue type read the name and type.
     */
    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelBooleanCommandParameter.writeToParcel(this, dest, flags);
    }
}
