/*
 * Writes a MultiSelectCommandParameter into a Parcel and rebuilds it through its four-argument
 * constructor. The option list goes through labelValueOptionListAdapter, which is built on
 * LabelValueOption.CREATOR. Both sides call it directly as a(parcel) and a(options, parcel,
 * flags), not through the c.a.a.a.u0.l.j1.a.a wrapper that several other parameter classes here
 * use.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

import shared.util.text.convert.StringValues;

/**
 * Layout is name, type, StringValues.of(caption), then the option list, matching the constructor's
 * argument order.
 */
public final class PaperParcelMultiSelectCommandParameter {

    /**
     * The list adapter below wraps this one, so it must be declared first; static fields
     * initialize in textual order.
     */
    public final static a<LabelValueOption> labelValueOptionAdapter = new d<>(LabelValueOption.CREATOR);
    public final static a<List<LabelValueOption>> labelValueOptionListAdapter = new b_2<>(labelValueOptionAdapter);

    public static final Parcelable.Creator<MultiSelectCommandParameter> CREATOR = new Parcelable.Creator<MultiSelectCommandParameter>() {

        @Override
        public MultiSelectCommandParameter createFromParcel(final Parcel parcel) {
            return new MultiSelectCommandParameter(
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    labelValueOptionListAdapter.a(parcel)
            );
        }

        @Override
        public MultiSelectCommandParameter[] newArray(final int size) {
            return new MultiSelectCommandParameter[size];
        }
    };

    public static void writeToParcel(final MultiSelectCommandParameter multiSelectCommandParameterLike, final Parcel parcel, final int flags) {
        e_2.d.a(multiSelectCommandParameterLike.name, parcel, flags);
        e_2.d.a(multiSelectCommandParameterLike.type, parcel, flags);
        // StringValues.of(caption) is what gets written, and the reader passes the value it reads
        // straight to the constructor's third argument.
        e_2.d.a(StringValues.of(multiSelectCommandParameterLike.caption), parcel, flags);
        labelValueOptionListAdapter.a(multiSelectCommandParameterLike.options, parcel, flags);
    }
}
