/*
 * Represents a device item that adds no state of its own to DeviceItem: the constructor forwards
 * every argument to the parent, and equality, hashing and toString defer to it, with canEqual
 * limited to this type. Parceling goes through DetailedConditionsParcelizer in both directions,
 * with writeToParcel calling its write method and CREATOR being its creator. The nested builder
 * holds most constructor arguments as public fields and copies them in one build call, fixing the
 * clip channel and the pending-command values.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SimpleDeviceItem extends DeviceItem {

    /**
     * Must decode exactly the layout that DetailedConditionsParcelizer.write produces, in the same
     * order.
     */
    public static final Parcelable.Creator<SimpleDeviceItem> CREATOR = DetailedConditionsParcelizer.CREATOR;

    public SimpleDeviceItem(String id, String deviceIndex, String name, String tags, int zone,
            boolean isTripped, boolean isBypassed, String icon, String statusText, int sort,
            String lastEvent, long lastEventTimestamp, String activityText, String activity,
            boolean isOpen, String troubleText, String detailText, String shortUnitText,
            String longUnitText, float level, String thermostatMode, String thermostatFanMode,
            int setPointCooling, int setPointHeating, boolean isBusy, int clipChannel,
            int audioStreamsAvailable, boolean isNest, boolean hasEcoData, boolean hasLeaf,
            boolean isLocked, int nestMaxCoolValue, int nestMaxHeatValue, String structureState, boolean isCmdRespPending,
            String cmdPending, String cmdPendingText, List<ActionCommand> commandList,
            int[] liveVideoChannels, Map<String, Integer> heatValueRange, Map<String, Integer> coolValueRange,
            List<QuickRule> quickRules, boolean hasQuickRule) {
        // A pure pass-through. The parameter order must match DeviceItem's constructor, and
        // because many neighbours share a type, a swapped pair would still compile.
        super(id, deviceIndex, name, tags, zone, isTripped, isBypassed, icon, statusText,
                sort, lastEvent, lastEventTimestamp, activityText, activity, isOpen, troubleText,
                detailText, shortUnitText, longUnitText, level, thermostatMode, thermostatFanMode,
                setPointCooling, setPointHeating, isBusy, clipChannel, audioStreamsAvailable,
                isNest, hasEcoData, hasLeaf, isLocked, nestMaxCoolValue, nestMaxHeatValue, structureState,
                isCmdRespPending, cmdPending, cmdPendingText, commandList, liveVideoChannels, heatValueRange,
                coolValueRange, quickRules, hasQuickRule);
    }

    /**
     * Returns a fresh builder on each call, with fields starting as null, false or 0.
     */
    public static SimpleDeviceItemBuilder builder() {
        return new SimpleDeviceItemBuilder();
    }

    /**
     * Accepts SimpleDeviceItem and its subclasses only.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof SimpleDeviceItem;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SimpleDeviceItem)) return false;
        SimpleDeviceItem other = (SimpleDeviceItem) o;
        if (other == null) throw null;
        // With no fields of its own, equality is entirely the parent's comparison once the type
        // check has passed.
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals, since both rely on the parent alone, so equal items hash
        // alike.
        return super.hashCode();
    }

    @Override
    public String toString() {
        // The parent's full toString text is wrapped after super=, adding nothing of this class's
        // own.
        StringBuilder builder = new StringBuilder();
        builder.append("SimpleDeviceItem(super=");
        builder.append(super.toString());
        builder.append(")");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Delegates so that one parcelizer owns the layout that CREATOR reads back.
        DetailedConditionsParcelizer.write(this, parcel, flags);
    }

    /**
     * Fields are public and have no chained setters, so callers assign them directly; any field
     * left unset reaches the constructor as null, false or 0.
     */
    public static class SimpleDeviceItemBuilder {
        public String id;
        public String deviceIndex;
        public String name;
        public String tags;
        public int zone;
        public boolean isTripped;
        public boolean isBypassed;
        public String icon;
        public String statusText;
        public int sort;
        public String lastEvent;
        public long lastEventTimestamp;
        public String activityText;
        public String activity;
        public boolean isOpen;
        public String troubleText;
        public String detailText;
        public String shortUnitText;
        public String longUnitText;
        public float level;
        public String thermostatMode;
        public String thermostatFanMode;
        public int setPointCooling;
        public int setPointHeating;
        public boolean isBusy;
        public int audioStreamsAvailable;
        public boolean isNest;
        public boolean hasEcoData;
        public boolean hasLeaf;
        public boolean isLocked;
        public int nestMaxCoolValue;
        public int nestMaxHeatValue;
        public String structureState;
        public List<ActionCommand> commandList;
        public int[] liveVideoChannels;
        public Map<String, Integer> heatValueRange;
        public Map<String, Integer> coolValueRange;
        public List<QuickRule> quickRules;
        public boolean hasQuickRule;

        public SimpleDeviceItem build() {
            // clipChannel is always 0, isCmdRespPending is false, and cmdPending and
            // cmdPendingText are null, because the builder has no fields for them. Everything else
            // comes from the builder's fields as they stand at this call. Lists, maps and the
            // channel array are handed over as the builder's references, and this call makes no
            // copy.
            return new SimpleDeviceItem(id, deviceIndex, name, tags, zone, isTripped, isBypassed,
                    icon, statusText, sort, lastEvent, lastEventTimestamp, activityText, activity,
                    isOpen, troubleText, detailText, shortUnitText, longUnitText, level,
                    thermostatMode, thermostatFanMode, setPointCooling, setPointHeating, isBusy,
                    0, audioStreamsAvailable, isNest, hasEcoData, hasLeaf, isLocked,
                    nestMaxCoolValue, nestMaxHeatValue, structureState, false, null, null, commandList,
                    liveVideoChannels, heatValueRange, coolValueRange, quickRules, hasQuickRule);
        }

        @Override
        public String toString() {
            // Lists each constructor argument in constructor order, printing the fixed values that
            // build uses wherever the builder has no field.
            StringBuilder builder = new StringBuilder();
            builder.append("SimpleDeviceItem.SimpleDeviceItemBuilder(id=");
            builder.append(id);
            builder.append(", deviceIndex=");
            builder.append(deviceIndex);
            builder.append(", name=");
            builder.append(name);
            builder.append(", tags=");
            builder.append(tags);
            builder.append(", zone=");
            builder.append(zone);
            builder.append(", isTripped=");
            builder.append(isTripped);
            builder.append(", isBypassed=");
            builder.append(isBypassed);
            builder.append(", icon=");
            builder.append(icon);
            builder.append(", statusText=");
            builder.append(statusText);
            builder.append(", sort=");
            builder.append(sort);
            builder.append(", lastEvent=");
            builder.append(lastEvent);
            builder.append(", lastEventTimestamp=");
            builder.append(lastEventTimestamp);
            builder.append(", activityText=");
            builder.append(activityText);
            builder.append(", activity=");
            builder.append(activity);
            builder.append(", isOpen=");
            builder.append(isOpen);
            builder.append(", troubleText=");
            builder.append(troubleText);
            builder.append(", detailText=");
            builder.append(detailText);
            builder.append(", shortUnitText=");
            builder.append(shortUnitText);
            builder.append(", longUnitText=");
            builder.append(longUnitText);
            builder.append(", level=");
            builder.append(level);
            builder.append(", thermostatMode=");
            builder.append(thermostatMode);
            builder.append(", thermostatFanMode=");
            builder.append(thermostatFanMode);
            builder.append(", setPointCooling=");
            builder.append(setPointCooling);
            builder.append(", setPointHeating=");
            builder.append(setPointHeating);
            builder.append(", isBusy=");
            builder.append(isBusy);
            builder.append(", clipChannel=");
            builder.append(0);
            builder.append(", audioStreamsAvailable=");
            builder.append(audioStreamsAvailable);
            builder.append(", isNest=");
            builder.append(isNest);
            builder.append(", hasEcoData=");
            builder.append(hasEcoData);
            builder.append(", hasLeaf=");
            builder.append(hasLeaf);
            builder.append(", isLocked=");
            builder.append(isLocked);
            builder.append(", nestMaxCoolValue=");
            builder.append(nestMaxCoolValue);
            builder.append(", nestMaxHeatValue=");
            builder.append(nestMaxHeatValue);
            builder.append(", structureState=");
            builder.append(structureState);
            builder.append(", isCmdRespPending=");
            // Printed as the fixed false that build passes, not a builder field, so the text
            // matches what build produces.
            builder.append(false);
            builder.append(", cmdPending=");
            builder.append((String) null);
            builder.append(", cmdPendingText=");
            builder.append((String) null);
            builder.append(", commandList=");
            builder.append(commandList);
            builder.append(", liveVideoChannels=");
            // Arrays.toString prints the channel numbers, or the text null for a null array,
            // instead of the array's identity hash.
            builder.append(Arrays.toString(liveVideoChannels));
            builder.append(", heatValueRange=");
            builder.append(heatValueRange);
            builder.append(", coolValueRange=");
            builder.append(coolValueRange);
            builder.append(", quickRules=");
            builder.append(quickRules);
            builder.append(", hasQuickRule=");
            builder.append(hasQuickRule);
            builder.append(")");
            return builder.toString();
        }
    }
}
