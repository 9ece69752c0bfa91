/*
 * A command parameter offering a list of LabelValueOption choices under the JSON key "options",
 * plus name, type and caption. As an ActionValue subtype it can be stored in ActionCommand's
 * commandParameterList and written to a Parcel by PaperParcel's generated code.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.api.json.model.param.ActionValue;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

@EqualsAndHashCode(callSuper = true)
@PaperParcel
@ToString
public final class MultiSelectCommandParameter extends ActionValue {

    public static final Parcelable.Creator<MultiSelectCommandParameter> CREATOR = PaperParcelMultiSelectCommandParameter.CREATOR;
    /**
     * Unlike ChannelCommandParameter, every field here is mutable, so the name, type, caption and
     * options can all be replaced after construction.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("caption")
    public String caption;
    @SerializedName("options")
    public List<LabelValueOption> options;

    /**
     * No argument is checked for null, and the options list is kept as the same reference the
     * caller passed.
     */
    public MultiSelectCommandParameter(final String name, final String type, final String caption, final List<LabelValueOption> options) {
        super();
        this.name = name;
        this.type = type;
        this.caption = caption;
        this.options = options;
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
     * Delegates to generated code, whose CREATOR reads the result back in the same field order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelMultiSelectCommandParameter.writeToParcel(this, dest, flags);
    }
}
