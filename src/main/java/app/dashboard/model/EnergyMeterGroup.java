/*
 * Holds an energy meter group: the inherited device items plus an id, name, icon, trouble count,
 * status text and action commands. writeToParcel writes the items through
 * ActionParcels.itemListParceler, then the plain fields, then the nullable command list. CREATOR,
 * from ActionParcels, rebuilds the group.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.command.parameter.ActionCommand;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import paperparcel.internal.Utils;

/**
 * Represents an energy meter group.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public final class EnergyMeterGroup extends DeviceItemGroup implements Serializable {

    public String id;
    public String name;
    public String icon;
    public int numTrouble;
    public String statusText;
    public List<ActionCommand> commandList;

    public EnergyMeterGroup(@Nullable List<DeviceItem> items,
            String id,
            String name,
            String icon,
            int numTrouble,
            String statusText,
            List<ActionCommand> commandList) {
        // The superclass replaces a null item list with an empty ArrayList, so items is never null
        // afterwards.
        super(items);
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.numTrouble = numTrouble;
        this.statusText = statusText;
        this.commandList = commandList;
    }

    public static final Parcelable.Creator<EnergyMeterGroup> CREATOR
            = ActionParcels.CREATOR;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is items, id, name, icon, numTrouble, statusText, commands. Here
        // statusText sits between numTrouble and the list, unlike DoorGroup, so the reader must
        // follow this exact order.
        ActionParcels.itemListParceler.writeToParcel(items, dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeInt(this.numTrouble);
        dest.writeString(this.statusText);
        // A null commandList is written through writeNullable rather than failing.
        Utils.writeNullable(this.commandList, dest, flags,
                ActionParcels.actionListParceler);
    }

}
