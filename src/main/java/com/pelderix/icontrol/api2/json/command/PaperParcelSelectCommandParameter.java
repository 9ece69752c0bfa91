/*
 * Writes a SelectCommandParameter into a Parcel and rebuilds it through its four-argument
 * constructor. In both directions the option list is passed to the c.a.a.a.u0.l.j1.a.a wrapper
 * together with labelValueOptionListAdapter.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

/**
 * Layout is name, type, caption, then the option list. Unlike the multi-select parameter, caption
 * is written as it is rather than through StringValues.of.
 */
public final class PaperParcelSelectCommandParameter {

    /**
     * These are separate instances from the same-named adapters in the multi-select class, though
     * both are built on LabelValueOption.CREATOR. The list adapter must stay below the element
     * adapter because static fields initialize in textual order.
     */
    public final static a<LabelValueOption> labelValueOptionAdapter = new d<>(LabelValueOption.CREATOR);
    public final static a<List<LabelValueOption>> labelValueOptionListAdapter = new b_2<>(labelValueOptionAdapter);

    public static final Parcelable.Creator<SelectCommandParameter> CREATOR = new Parcelable.Creator<SelectCommandParameter>() {

        @Override
        public SelectCommandParameter createFromParcel(final Parcel parcel) {
            // The constructor receives the three e_2.d.a values in read order, then the list.
            return new SelectCommandParameter(
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    c.a.a.a.u0.l.j1.a.a(parcel, labelValueOptionListAdapter)
            );
        }

        @Override
        public SelectCommandParameter[] newArray(final int size) {
            return new SelectCommandParameter[size];
        }
    };

    public static void writeToParcel(final SelectCommandParameter selectCommandParameterLike, final Parcel parcel, final int flags) {
        e_2.d.a(selectCommandParameterLike.name, parcel, flags);
        e_2.d.a(selectCommandParameterLike.type, parcel, flags);
        e_2.d.a(selectCommandParameterLike.caption, parcel, flags);
        c.a.a.a.u0.l.j1.a.a(selectCommandParameterLike.options, parcel, flags, labelValueOptionListAdapter);
    }
}
