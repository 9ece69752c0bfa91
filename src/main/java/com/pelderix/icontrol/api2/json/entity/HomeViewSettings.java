/*
 * Immutable settings for a home view, parceled through PaperParcelHomeViewSettings, whose CREATOR
 * rebuilds each instance with the all-arguments constructor.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import paperparcel.PaperParcel;

/**
 * The all-arguments constructor takes its parameters in field declaration order, and the CREATOR
 * in PaperParcelHomeViewSettings passes values in that order, so reordering fields breaks the
 * rebuild.
 */
@Data
@Builder
@AllArgsConstructor
@PaperParcel
public final class HomeViewSettings implements Parcelable {

    public static final Creator<HomeViewSettings> CREATOR = PaperParcelHomeViewSettings.CREATOR;

    public final String id;

    public final String name;

    public final boolean isEnabled;

    public final String floors;

    public final String labels;

    public final String devices;

    public final List<ActionCommand> commandList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelHomeViewSettings.writeToParcel(this, dest, flags);
    }
}
