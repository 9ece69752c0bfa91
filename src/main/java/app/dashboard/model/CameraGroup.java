/*
 * A DeviceItemGroup for cameras that adds an id, name, icon, trouble count and optional action
 * list to the inherited items. Equality and hashing cover those fields plus the superclass result.
 * writeToParcel lays the fields out for ResultParcelCodec.CREATOR to read back, and a builder
 * fills in everything except the action list.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.io.Serializable;
import java.util.List;

import paperparcel.internal.Utils;

public final class CameraGroup extends DeviceItemGroup implements Serializable {

    public static final Parcelable.Creator<CameraGroup> CREATOR = ResultParcelCodec.CREATOR;

    public String id;

    public String name;

    public String icon;

    public int numTrouble;

    public List<ActionCommand> actionCommandList;

    public CameraGroup(List<DeviceItem> items, String id, String name, String icon, int numTrouble,
                       List<ActionCommand> actionCommandList) {
        super(items);
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.numTrouble = numTrouble;
        this.actionCommandList = actionCommandList;
    }

    public static CameraGroupBuilder builder() {
        return new CameraGroupBuilder();
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof CameraGroup;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CameraGroup)) return false;
        final CameraGroup other = (CameraGroup) o;
        // Delegates the inherited state to the superclass equals before comparing this class's own
        // fields.
        if (!super.equals(o)) return false;
        // Each reference field matches when both are null or when equals holds; numTrouble is
        // compared by value.
        if (this.id == null ? other.id != null : !this.id.equals(other.id)) return false;
        if (this.name == null ? other.name != null : !this.name.equals(other.name)) return false;
        if (this.icon == null ? other.icon != null : !this.icon.equals(other.icon)) return false;
        if (this.numTrouble != other.numTrouble) return false;
        if (this.actionCommandList == null ? other.actionCommandList != null
                : !this.actionCommandList.equals(other.actionCommandList)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each step multiplies by 59 and adds the field's hash, or 43 for null: a running value r
        // with a null id becomes r*59+43, and numTrouble 2 later adds 2 after the multiply;
        // overflow just wraps.
        result = result * 59 + (this.id == null ? 43 : this.id.hashCode());
        result = result * 59 + (this.name == null ? 43 : this.name.hashCode());
        result = result * 59 + (this.icon == null ? 43 : this.icon.hashCode());
        result = result * 59 + this.numTrouble;
        result = result * 59 + (this.actionCommandList == null ? 43 : this.actionCommandList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CameraGroup(id=" + this.id + ", name=" + this.name + ", icon=" + this.icon
                + ", numTrouble=" + this.numTrouble + ", actionCommandList=" + this.actionCommandList + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order items, id, name, icon, numTrouble, action list is the wire layout; the reading
        // creator must consume the fields in the same order.
        ResultParcelCodec.itemListCodec.writeToParcel(this.items, dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeInt(this.numTrouble);
        // The action list may be null, so it goes through Utils.writeNullable with the shared
        // command list codec.
        Utils.writeNullable(this.actionCommandList, dest, flags, ResultParcelCodec.commandListCodec);
    }

    public static class CameraGroupBuilder {
        public List<DeviceItem> itemList;
        public String id;
        public String name;
        public String icon;
        public int numTrouble;

        /**
         * There is no setter for the action list, so every built group has a null
         * actionCommandList.
         */
        public CameraGroup build() {
            return new CameraGroup(itemList, id, name, icon, numTrouble, null);
        }

        public CameraGroupBuilder id(String id) {
            this.id = id;
            return this;
        }

        public CameraGroupBuilder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public String toString() {
            // Prints the action list as the literal null, matching what build passes.
            return "CameraGroup.CameraGroupBuilder(itemList=" + itemList + ", id=" + id + ", name=" + name
                    + ", icon=" + icon + ", numTrouble=" + numTrouble + ", actionCommandList=" + null + ")";
        }

        public CameraGroupBuilder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public CameraGroupBuilder itemList(List<DeviceItem> itemList) {
            this.itemList = itemList;
            return this;
        }

        public CameraGroupBuilder numTrouble(int numTrouble) {
            this.numTrouble = numTrouble;
            return this;
        }
    }
}
