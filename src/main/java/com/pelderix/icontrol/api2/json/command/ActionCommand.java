/*
 * Holds one command's settings as a mutable value object that can travel between Android
 * components in a Parcel. PaperParcel's generated PaperParcelActionCommand does the writing and
 * reading, and Lombok supplies equality, toString and a builder.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.api.json.model.param.ActionParameter;
import app.net.api.json.model.param.ActionValue;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import paperparcel.PaperParcel;

/**
 * The all-arguments constructor is private. Instances therefore come from the builder, or from the
 * public no-argument constructor followed by assigning fields.
 */
@PaperParcel
@ToString
@EqualsAndHashCode
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final class ActionCommand implements Parcelable {

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ActionCommand> CREATOR = PaperParcelActionCommand.CREATOR;
    /**
     * Name of command.
     */
    public String name;
    public int method;
    public String action;
    /**
     * Label for the action.
     */
    public String label;
    public String busyStatusText;
    public String statusText;
    public String busyIcon;
    public String usePlugIn;
    public boolean directResponse;
    public int numberQsRequired;
    public List<ActionParameter> infoTexts;
    public List<ActionValue> commandParameterList;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelActionCommand.writeToParcel(this, dest, flags);
    }
}
