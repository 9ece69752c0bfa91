/*
 * Writes a ToggleCommandParameter into a Parcel and rebuilds it through its three-argument
 * constructor. The option list is handled by toggleOptionListAdapter, which is built on
 * ToggleOption.CREATOR. Both sides call it directly as a(parcel) and a(options, parcel, flags)
 * rather than through the c.a.a.a.u0.l.j1.a.a wrapper.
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
 * Layout is name, type, then the toggle option list, matching the constructor's argument order.
 */
public final class PaperParcelToggleCommandParameter {

    /**
     * The list adapter below is built from this field, so this field must stay declared first;
     * static fields initialize in textual order.
     */
    public final static a<ToggleOption> toggleOptionAdapter = new d<>(ToggleOption.CREATOR);
    public final static a<List<ToggleOption>> toggleOptionListAdapter = new b_2<>(toggleOptionAdapter);

    public static final Parcelable.Creator<ToggleCommandParameter> CREATOR = new Parcelable.Creator<ToggleCommandParameter>() {

        @Override
        public ToggleCommandParameter createFromParcel(final Parcel parcel) {
            return new ToggleCommandParameter(
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    toggleOptionListAdapter.a(parcel)
            );
        }

        @Override
        public ToggleCommandParameter[] newArray(final int size) {
            return new ToggleCommandParameter[size];
        }
    };

    public static void writeToParcel(final ToggleCommandParameter toggleCommandParameterLike, final Parcel parcel, final int flags) {
        e_2.d.a(toggleCommandParameterLike.name, parcel, flags);
        e_2.d.a(toggleCommandParameterLike.type, parcel, flags);
        toggleOptionListAdapter.a(toggleCommandParameterLike.options, parcel, flags);
    }
}
