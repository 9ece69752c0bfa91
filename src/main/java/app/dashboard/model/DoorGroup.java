/*
 * Holds a door group: the inherited device items plus an id, name, icon, trouble count and action
 * commands. It parcels all of these itself. writeToParcel writes the items through
 * ForecastSummaryParcelCreators.deviceItemListKey, then the plain fields, then the nullable
 * command list. CREATOR, taken from ForecastSummaryParcelCreators, reads a DoorGroup back.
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
 * Represents a door group.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public final class DoorGroup extends DeviceItemGroup implements Serializable {

    public String id;
    public String name;
    public String icon;
    public int numTrouble;
    public List<ActionCommand> actionCommandList;

    public DoorGroup(@Nullable List<DeviceItem> items,
                      String id,
                      String name,
                      String icon,
                      int numTrouble,
                      List<ActionCommand> actionCommandList) {
        // The superclass turns a null list into an empty ArrayList, so items is never null once
        // the constructor runs.
        super(items);
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.numTrouble = numTrouble;
        this.actionCommandList = actionCommandList;
    }

    public static final Parcelable.Creator<DoorGroup> CREATOR
            = ForecastSummaryParcelCreators.CREATOR;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout: items, id, name, icon, numTrouble, then commands.
        // Reading must follow it exactly, or every later field shifts.
        ForecastSummaryParcelCreators.deviceItemListKey.writeToParcel(items, dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeInt(this.numTrouble);
        // writeNullable lets a null actionCommandList be parceled.
        Utils.writeNullable(this.actionCommandList, dest, flags,
                ForecastSummaryParcelCreators.commandListKey);
    }

}
