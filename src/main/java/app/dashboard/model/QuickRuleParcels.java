/*
 * Writes a SecurityItem into a Parcel as its label, a nullable list of ActionCommand and the tags
 * string, and the creator reads them back in that same order.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class QuickRuleParcels {
    /**
     * Each ActionCommand in the list is parceled through ActionCommand.CREATOR, and the list
     * adapter is wrapped by Utils so a null list survives.
     */
    public static final TypeAdapter<ActionCommand> quickRuleAdapter = new ParcelableAdapter<>(ActionCommand.CREATOR);
    public static final TypeAdapter<List<ActionCommand>> quickRuleListAdapter = new ListAdapter<>(quickRuleAdapter);

    public static void writeQuickRule(SecurityItem param, Parcel parcel, int i) {
        parcel.writeString(param.label);
        Utils.writeNullable(param.commandList, parcel, i, quickRuleListAdapter);
        // Tags go last, after the list, so the creator must read them last too.
        parcel.writeString(param.getTags());
    }

    public static final Parcelable.Creator<SecurityItem> QUICK_RULE_CREATOR = new Parcelable.Creator<SecurityItem>() {
        @Override
        public SecurityItem createFromParcel(Parcel parcel) {
            String label = parcel.readString();
            List<ActionCommand> commandList = Utils.readNullable(parcel, quickRuleListAdapter);
            String tags = parcel.readString();
            // The constructor takes tags before commandList, unlike the wire order. Swapping the
            // two arguments would not compile, since one is a String and the other a List.
            return new SecurityItem(label, tags, commandList);
        }

        @Override
        public SecurityItem[] newArray(int size) {
            return new SecurityItem[size];
        }
    };

}
