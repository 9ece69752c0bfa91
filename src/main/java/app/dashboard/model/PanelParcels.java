/*
 * Writes a Security into a Parcel and rebuilds it: three strings, two flags encoded as ints and
 * two nullable lists, read back in exactly the order written. The list fields go through
 * paperparcel adapters, and each SecurityItem element is parceled through that type's own CREATOR.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

/**
 * Parcel writer and creator for Security. Fields go out and come back in one fixed order.
 */
public final class PanelParcels {
    /**
     * These adapters are built once at class load and shared by the writer and the creator, so
     * both sides encode the lists identically.
     */
    public static final TypeAdapter<List<String>> stringListAdapter = new ListAdapter<>(StaticAdapters.STRING_ADAPTER);
    public static final TypeAdapter<SecurityItem> quickRuleAdapter = new ParcelableAdapter<>(SecurityItem.CREATOR);
    public static final TypeAdapter<List<SecurityItem>> quickRuleListAdapter = new ListAdapter<>(quickRuleAdapter);

    public static void writePanel(Security param, Parcel parcel, int i) {
        parcel.writeString(param.id);
        parcel.writeString(param.name);
        parcel.writeString(param.label);
        // Each flag goes out as 1 for true and 0 for false.
        parcel.writeInt(param.isDisabled ? 1 : 0);
        parcel.writeInt(param.isBusy ? 1 : 0);
        // writeNullable lets either list be null. It pairs with readNullable in the creator, which
        // gives back null for a written null, so the same adapter must be used on both sides.
        Utils.writeNullable(param.protestList, parcel, i, stringListAdapter);
        Utils.writeNullable(param.itemList, parcel, i, quickRuleListAdapter);
    }

    public static final Parcelable.Creator<Security> PANEL_CREATOR = new Parcelable.Creator<Security>() {
        @Override
        public Security createFromParcel(Parcel parcel) {
            String id = parcel.readString();
            String name = parcel.readString();
            String label = parcel.readString();
            // Only 1 reads as true; any other int reads as false.
            boolean isDisabled = parcel.readInt() == 1;
            boolean isBusy = parcel.readInt() == 1;
            List<String> protestList = Utils.readNullable(parcel, stringListAdapter);
            List<SecurityItem> itemList = Utils.readNullable(parcel, quickRuleListAdapter);
            Security panel = new Security();
            panel.id = id;
            panel.name = name;
            panel.label = label;
            panel.isDisabled = isDisabled;
            panel.isBusy = isBusy;
            panel.protestList = protestList;
            panel.itemList = itemList;
            return panel;
        }

        @Override
        public Security[] newArray(int size) {
            return new Security[size];
        }
    };
}
