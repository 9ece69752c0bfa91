/*
 * Describes a lighting group with an id, a name, a numTrouble count, an icon and a list of
 * ActionCommand, on top of the page list that the constructor passes to its State superclass.
 * Instances are Parcelable through CREATOR and writeToParcel, both handled by
 * PaperParcelLightingGroup, and are also marked Serializable. equals and hashCode first take the
 * superclass's result and then add the fields declared here, while canEqual lets the inherited
 * equality check whether the other object accepts the comparison.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.json.model.PageKey;
import app.net.json.model.State;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.io.Serializable;
import java.util.List;

import paperparcel.PaperParcel;

/**
 * Represents a lighting group model
 *
 * @see  PaperParcelLightingGroup
 * @see State
 */
@PaperParcel
public final class LightingGroup extends State implements Serializable {

  /**
   * Android rebuilds Parcelables through a public static field named CREATOR, so this name must
   * stay.
   */
  public final static Parcelable.Creator<LightingGroup>  CREATOR = PaperParcelLightingGroup.CREATOR;


    public  String id;
    public  String name;
    public  int    numTrouble;
    public  String icon;

    /**
     * The constructor stores the caller's list as given, so later changes made through that list
     * show up here and also change equals and hashCode.
     */
    public  List<ActionCommand>   commandList;

    public LightingGroup(final List<PageKey> pageList,
                         final String id,
                         final String name,
                         final int numTrouble,
                         final String icon,
                         final List<ActionCommand> commandList) {
        super(pageList);
        this.id = id;
        this.name = name;
        this.numTrouble = numTrouble;
        this.icon = icon;
        this.commandList = commandList;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof LightingGroup)) return false;
        final LightingGroup other = (LightingGroup) o;
        // Both sides must accept the comparison: other.canEqual(this) is asked before anything
        // else, and then super.equals compares the inherited state before the fields declared
        // here.
        if (!other.canEqual((java.lang.Object) this)) return false;
        if (!super.equals(o)) return false;
        final java.lang.Object this$id = this.id;
        final java.lang.Object other$id = other.id;
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final java.lang.Object this$name = this.name;
        final java.lang.Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        if (this.numTrouble != other.numTrouble) return false;
        final java.lang.Object this$icon = this.icon;
        final java.lang.Object other$icon = other.icon;
        if (this$icon == null ? other$icon != null : !this$icon.equals(other$icon)) return false;
        final java.lang.Object this$commandList = this.commandList;
        final java.lang.Object other$commandList = other.commandList;
        if (this$commandList == null ? other$commandList != null : !this$commandList.equals(other$commandList))
            return false;
        return true;
    }

    @java.lang.Override
    public boolean canEqual(final java.lang.Object other) {
        // Returns true only for LightingGroup instances, which equals relies on to reject
        // superclass objects.
        return other instanceof LightingGroup;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        // Seeded with super.hashCode() rather than 1, so the inherited state takes part, just as
        // super.equals does in equals.
        int result = super.hashCode();
        final java.lang.Object $id = this.id;
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final java.lang.Object $name = this.name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        // The int is added directly; for example a running value r with numTrouble 3 becomes
        // r*59+3.
        result = result * PRIME + this.numTrouble;
        final java.lang.Object $icon = this.icon;
        result = result * PRIME + ($icon == null ? 43 : $icon.hashCode());
        final java.lang.Object $commandList = this.commandList;
        result = result * PRIME + ($commandList == null ? 43 : $commandList.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        // Lists only the five fields declared in this class.
        return "LightingGroup(id=" + this.id + ", name=" + this.name + ", numTrouble=" + this.numTrouble + ", icon=" + this.icon + ", commandList=" + this.commandList + ")";
    }

    /**
     * write model data to {@link Parcel}
     * @param dest the Parcel in which the object should be written.
     * @param flags additional flags about how the object should be written. May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All field writing is delegated to PaperParcelLightingGroup.
        PaperParcelLightingGroup.writeToParcel(this, dest, flags);
    }
}
