/*
 * A command parameter carrying a list of ChannelOption entries, stored as an ActionValue subtype.
 * Gson maps name, type, caption and the JSON key "options", and equality also includes
 * ActionValue's fields.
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
public final class ChannelCommandParameter extends ActionValue {

    public static final Parcelable.Creator<ChannelCommandParameter> CREATOR = PaperParcelChannelCommandParameter.CREATOR;
    /**
     * The name, type and option list are final and set only in the constructor, while caption can
     * still be changed later.
     */
    @SerializedName("name")
    public final String name;
    @SerializedName("type")
    public final String type;
    @SerializedName("caption")
    public String caption;
    @SerializedName("options")
    public final List<ChannelOption> channelOptionList;

    /**
     * The list is kept as the same reference the caller passed, so later changes to that list show
     * up here. Null arguments are accepted.
     */
    public ChannelCommandParameter(final String name, final String type, final String caption, final List<ChannelOption> channelOptionList) {
        super();
        this.channelOptionList = channelOptionList;
        this.type = type;
        this.name = name;
        this.caption = caption;
    }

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
        PaperParcelChannelCommandParameter.writeToParcel(this, dest, flags);
    }
}
