/*
 * Bundles a list of updates with a timestamp and a count into a Parcelable value, built through
 * the Lombok builder or the all-args constructor and parceled by PaperParcel's generated code.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import paperparcel.PaperParcel;

@Data
@Builder
@AllArgsConstructor
@PaperParcel
public final class UpdateObjectList implements Parcelable {

    public static final Parcelable.Creator<UpdateObjectList> CREATOR = PaperParcelUpdateObjectList.CREATOR;

    public final long timestamp;
    /**
     * The count is stored on its own; nothing here derives it from the list's size.
     */
    public final int count;
    public final List<UpdateObject> updateObjectList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelUpdateObjectList.writeToParcel(this, dest, flags);
    }
}
