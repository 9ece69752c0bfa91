package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

/**
 * Three values, value, label and channelId, are all written the same way. A reorder on one side
 * would not fail; it would silently swap fields, so keep reader and writer in step.
 */
public final class PaperParcelLabelValueOption {

    public static final Parcelable.Creator<LabelValueOption> CREATOR = new Parcelable.Creator<LabelValueOption>() {

        @Override
        public LabelValueOption createFromParcel(final Parcel parcel) {
            return new LabelValueOption(
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    e_2.d.a(parcel)
            );
        }

        @Override
        public LabelValueOption[] newArray(final int size) {
            return new LabelValueOption[size];
        }
    };

    public static void writeToParcel(final LabelValueOption labelValueOptionLike, final Parcel parcel, final int flags) {
        e_2.d.a(labelValueOptionLike.value, parcel, flags);
        e_2.d.a(labelValueOptionLike.label, parcel, flags);
        e_2.d.a(labelValueOptionLike.channelId, parcel, flags);
    }
}
