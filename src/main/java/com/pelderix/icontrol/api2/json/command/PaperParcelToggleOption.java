package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

/**
 * Three values, value, label and actionLabel, are written alike. Swapping two on one side only
 * would go unnoticed and put values in the wrong fields.
 */
public final class PaperParcelToggleOption {

    public static final Parcelable.Creator<ToggleOption> CREATOR = new Parcelable.Creator<ToggleOption>() {

        @Override
        public ToggleOption createFromParcel(final Parcel parcel) {
            return new ToggleOption(
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    e_2.d.a(parcel)
            );
        }

        @Override
        public ToggleOption[] newArray(final int size) {
            return new ToggleOption[size];
        }
    };

    public static void writeToParcel(final ToggleOption toggleOptionLike, final Parcel parcel, final int flags) {
        e_2.d.a(toggleOptionLike.value, parcel, flags);
        e_2.d.a(toggleOptionLike.label, parcel, flags);
        e_2.d.a(toggleOptionLike.actionLabel, parcel, flags);
    }
}
