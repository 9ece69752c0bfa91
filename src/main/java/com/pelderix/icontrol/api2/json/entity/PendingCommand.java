package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.client.api.json.entity.CommandInfo;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

/**
 * Lombok builds the constructor from the instance fields in declaration order (id, name, client,
 * command, params, category, busyStatusText), so reordering fields changes the parameter order for
 * every caller.
 */
@PaperParcel
@lombok.AllArgsConstructor
@EqualsAndHashCode
@ToString
public final class PendingCommand implements Parcelable {

    public final String id;
    public final String name;

    public final String client;
    public final String command;
    public final Map<String, String> params;
    public final CommandInfo.Category category;
    public final String busyStatusText;

    public static final Creator<PendingCommand> CREATOR = PaperParcelPendingCommand.CREATOR;

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Nothing in the marshalled form is a file descriptor, so no flag bits are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        PaperParcelPendingCommand.writeToParcel(this, parcel, flags);
    }
}
