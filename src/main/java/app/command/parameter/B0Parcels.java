package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.adapter.ListAdapter;
import paperparcel.adapter.ParcelableAdapter;
import paperparcel.adapter.StaticAdapters;

/**
 * Parcel layout for LightRuleAction is name, type, value, then the option list. Changing the order
 * on one side only shifts every later field.
 */
public final class B0Parcels {
    public static final TypeAdapter<LabelValueOption2> itemAdapter = new ParcelableAdapter<>(LabelValueOption2.CREATOR);
    public static final TypeAdapter<List<LabelValueOption2>> itemListAdapter = new ListAdapter<>(B0Parcels.itemAdapter);
    public static final Parcelable.Creator<LightRuleAction> CREATOR = new Parcelable.Creator<LightRuleAction>() {
        @Override
        public LightRuleAction createFromParcel(Parcel parcel) {
            TypeAdapter<String> nameAdapter = StaticAdapters.STRING_ADAPTER;
            String name = parcel.readString();
            TypeAdapter<String> typeAdapter = StaticAdapters.STRING_ADAPTER;
            String type = parcel.readString();
            TypeAdapter<String> valueAdapter = StaticAdapters.STRING_ADAPTER;
            String value = parcel.readString();
            // Options come last and go through the same itemListAdapter as write.
            List<LabelValueOption2> options = e.a.a.a.u0.l.j1.a.a(parcel, B0Parcels.itemListAdapter);
            return new LightRuleAction(name, type, value, options);
        }

        @Override
        public LightRuleAction[] newArray(int size) {
            return new LightRuleAction[size];
        }
    };

    /**
     * The write order here must match createFromParcel field for field.
     */
    public static void write(LightRuleAction value, Parcel dest, int flags) {
        TypeAdapter<String> nameAdapter = StaticAdapters.STRING_ADAPTER;
        dest.writeString(value.name);
        TypeAdapter<String> typeAdapter = StaticAdapters.STRING_ADAPTER;
        dest.writeString(value.type);
        TypeAdapter<String> valueAdapter = StaticAdapters.STRING_ADAPTER;
        dest.writeString(value.value);
        e.a.a.a.u0.l.j1.a.a(value.options, dest, flags, itemListAdapter);
    }
}
