package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import paperparcel.internal.Utils;

/**
 * A device group carrying thermostat metadata and commands on top of the inherited items.
 */
public final class ThermostatGroup extends DeviceItemGroup implements Serializable {
	public String id;
	public String name;
	public int numTrouble;
	public String icon;
	public List<ActionCommand> commandList;

	public static ThermostatGroupBuilder newBuilder() {
		return new ThermostatGroupBuilder();
	}

	public ThermostatGroup(List<DeviceItem> items, String id, String name, int numTrouble, String icon, List<ActionCommand> commandList) {
		super(items);
		this.id = id;
		this.name = name;
		this.numTrouble = numTrouble;
		this.icon = icon;
		// A null commandList becomes an empty list. A freshly built group therefore never has a
		// null commandList, even when the builder left it unset.
		this.commandList = null != commandList ? commandList : new ArrayList<ActionCommand>();
	}


	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ThermostatGroup)) return false;
		ThermostatGroup other = (ThermostatGroup) o;
		// canEqual stops a subclass instance from comparing equal to a plain ThermostatGroup,
		// which keeps equals symmetric.
		if (!other.canEqual((Object) this)) return false;
		// The inherited items take part in equality, so groups with equal fields but different
		// items differ.
		if (!super.equals(o)) return false;
		Object this$id = this.id;
		Object other$id = other.id;
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		Object this$name = this.name;
		Object other$name = other.name;
		if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
		if (this.numTrouble != other.numTrouble) return false;
		Object this$icon = this.icon;
		Object other$icon = other.icon;
		if (this$icon == null ? other$icon != null : !this$icon.equals(other$icon)) return false;
		Object this$commandList = this.commandList;
		Object other$commandList = other.commandList;
		if (this$commandList == null ? other$commandList != null : !this$commandList.equals(other$commandList))
			return false;
		return true;
	}

	@Override
	public boolean canEqual(Object other) {
		return other instanceof ThermostatGroup;
	}

	@Override
	public int hashCode() {
		int PRIME = 59;
		// Seeds from the inherited hash so the items count here as they do in equals.
		int result = super.hashCode();
		Object $id = this.id;
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		Object $name = this.name;
		result = result * PRIME + ($name == null ? 43 : $name.hashCode());
		// numTrouble is added as is. For example, 3 adds 3 after the multiply by 59.
		result = result * PRIME + this.numTrouble;
		Object $icon = this.icon;
		result = result * PRIME + ($icon == null ? 43 : $icon.hashCode());
		Object $commandList = this.commandList;
		result = result * PRIME + ($commandList == null ? 43 : $commandList.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The items are left out of this text, though they count in equals and hashCode.
		return "ThermostatGroup(id=" + this.id + ", name=" + this.name + ", numTrouble=" + this.numTrouble + ", icon=" + this.icon + ", commandList=" + this.commandList + ")";
	}

	public static class ThermostatGroupBuilder {
        public List<DeviceItem> itemList;
        public String id;
        public String name;
        public int numTrouble;
        public String icon;
        public List<ActionCommand> commandList;

        public ThermostatGroupBuilder() {
        }

        public ThermostatGroup build() {
            return new ThermostatGroup(this.itemList, this.id, this.name, this.numTrouble, this.icon, this.commandList);
        }

        @Override
        public String toString() {
            return "ThermostatGroup.ThermostatGroupBuilder(itemList=" + this.itemList + ", id=" + this.id + ", name=" + this.name + ", numTrouble=" + this.numTrouble + ", icon=" + this.icon + ", commandList=" + this.commandList + ")";
        }
    }


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The items are written first and the commands last. The creator in ResultParcels has to
		// read in this same order.
		ResultParcels.itemListParceler.writeToParcel(items, dest, flags);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(numTrouble);
		dest.writeString(icon);
		Utils.writeNullable(commandList, dest, flags, ResultParcels.actionListParceler);
	}

	public static final Parcelable.Creator<ThermostatGroup> CREATOR = ResultParcels.CREATOR;
}
