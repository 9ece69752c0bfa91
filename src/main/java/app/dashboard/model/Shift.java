/*
 * Represents a device item that adds a label, a disabled flag and a pending shift mode to the many
 * DeviceItem fields, all of which the long constructor passes to the parent. Equality and hashing
 * first defer to DeviceItem and then compare or fold the three extra fields. Parceling goes
 * through SettingsParcelCodec in both directions: writeToParcel calls its serialize method and
 * CREATOR is its creator, so both must keep one field order. The nested builder fills only a
 * handful of fields and passes fixed defaults for the rest.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class Shift extends DeviceItem implements Parcelable {

    /**
     * Must read exactly what SettingsParcelCodec.serialize writes, field for field and in the same
     * order.
     */
    public static final Parcelable.Creator<Shift> CREATOR = SettingsParcelCodec.CREATOR;
    public final String label;
    public final boolean isDisabled;
    public final String pendingShiftMode;

    public Shift(String id, String deviceIndex, String name, String tags, int zone, boolean isTripped,
            boolean isBypassed, String icon, String statusText, int sort, String lastEvent,
            long lastEventTimestamp, String activityText, String activity, boolean isOpen,
            String troubleText, String detailText, String shortUnitText, String longUnitText,
            float level, String thermostatMode, String thermostatFanMode, int setPointCooling,
            int setPointHeating, boolean isBusy, int clipChannel, int audioStreamsAvailable,
            boolean isNest, boolean hasEcoData, boolean hasLeaf, boolean isLocked,
            int nestMaxCoolValue, int nestMaxHeatValue, String structureState, boolean isCmdRespPending, String cmdPending,
            String cmdPendingText, List<ActionCommand> commandList,
            int[] liveVideoChannels, String label, boolean isDisabled, String pendingShiftMode,
            Map<String, Integer> heatValueRange, Map<String, Integer> coolValueRange,
            List<QuickRule> quickRules, boolean hasQuickRule) {
        // All shared device state is handed to DeviceItem in one call. The argument order must
        // match the parent constructor exactly, and since many adjacent parameters share a type, a
        // swapped pair would still compile.
        super(id, deviceIndex, name, tags, zone, isTripped, isBypassed, icon, statusText, sort,
                lastEvent, lastEventTimestamp, activityText, activity, isOpen, troubleText,
                detailText, shortUnitText, longUnitText, level, thermostatMode, thermostatFanMode,
                setPointCooling, setPointHeating, isBusy, clipChannel, audioStreamsAvailable, isNest,
                hasEcoData, hasLeaf, isLocked, nestMaxCoolValue, nestMaxHeatValue, structureState, isCmdRespPending,
                cmdPending, cmdPendingText, commandList, liveVideoChannels, heatValueRange, coolValueRange, quickRules,
                hasQuickRule);
        this.label = label;
        this.isDisabled = isDisabled;
        this.pendingShiftMode = pendingShiftMode;
    }

    /**
     * Accepts any Shift, including subclasses, and rejects DeviceItem instances of other kinds.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof Shift;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Shift)) return false;
        Shift other = (Shift) o;
        if (other == null) throw null;
        // Parent fields are compared first, so two shifts that differ only in DeviceItem state are
        // unequal before the extra fields are looked at.
        if (!super.equals(o)) return false;

        String thisLabel = label;
        String otherLabel = other.label;
        // Null-safe: two null labels match, while a null and a non-null label do not.
        if (thisLabel == null ? otherLabel != null : !thisLabel.equals(otherLabel)) return false;
        if (isDisabled != other.isDisabled) return false;

        String thisPending = pendingShiftMode;
        String otherPending = other.pendingShiftMode;
        // Same null-safe rule as for label, where both null counts as equal.
        if (thisPending == null ? otherPending != null : !thisPending.equals(otherPending)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the parent hash so the DeviceItem fields are included, then folds each extra
        // field as result*59 plus its part: 43 for null, 79 for true, 97 for false. For example, a
        // parent hash of 1 with a null label gives 1*59+43=102 before isDisabled is added; larger
        // values overflow int and wrap.
        int result = super.hashCode();
        String label = this.label;
        result = result * 59 + (label == null ? 43 : label.hashCode());
        result = result * 59 + (isDisabled ? 79 : 97);
        String pendingShiftMode = this.pendingShiftMode;
        result = result * 59 + (pendingShiftMode == null ? 43 : pendingShiftMode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The parent's own toString text is embedded whole after super=.
        builder.append("Shift(super=");
        builder.append(super.toString());
        builder.append(", label=");
        builder.append(label);
        builder.append(", isDisabled=");
        builder.append(isDisabled);
        builder.append(", pendingShiftMode=");
        builder.append(pendingShiftMode);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Delegates so that one codec owns the layout that CREATOR reads back.
        SettingsParcelCodec.serialize(this, parcel, flags);
    }

    /**
     * Only eight fields can be set, and they are public; apart from pendingShiftMode they have no
     * chained setter, so callers assign them directly before calling build.
     */
    public static class ShiftBuilder {
        public String id;
        public String name;
        public String label;
        public boolean isDisabled;
        public String pendingShiftMode;
        public float level;
        public List<ActionCommand> commands;
        public boolean isBusy;

        public Shift build() {
            // Every DeviceItem argument that the builder does not hold is fixed: strings, lists,
            // maps and the array are null, numbers are 0, and booleans are false. A built Shift
            // therefore takes id, name, level, isBusy, the command list, label, isDisabled and
            // pendingShiftMode from the builder and nothing else.
            return new Shift(id, null, name, null, 0, false, false, null, null, 0, null, 0L,
                    null, null, false, null, null, null, null, level, null, null, 0, 0,
                    isBusy, 0, 0, false, false, false, false, 0, 0, null, false, null, null,
                    commands, null, label, isDisabled, pendingShiftMode, null, null, null, false);
        }

        @Override
        public String toString() {
            // Prints every constructor argument in constructor order, using the same fixed values
            // that build passes, so the output shows what build would produce.
            StringBuilder builder = new StringBuilder();
            builder.append("Shift.ShiftBuilder(id=");
            builder.append(id);
            builder.append(", deviceIndex=");
            builder.append((String) null);
            builder.append(", name=");
            builder.append(name);
            builder.append(", tags=");
            builder.append((String) null);
            builder.append(", zone=");
            builder.append(0);
            builder.append(", isTripped=");
            builder.append(false);
            builder.append(", isBypassed=");
            builder.append(false);
            builder.append(", icon=");
            builder.append((String) null);
            builder.append(", statusText=");
            builder.append((String) null);
            builder.append(", sort=");
            builder.append(0);
            builder.append(", lastEvent=");
            builder.append((String) null);
            builder.append(", lastEventTimestamp=");
            builder.append(0L);
            builder.append(", activityText=");
            builder.append((String) null);
            builder.append(", activity=");
            builder.append((String) null);
            builder.append(", isOpen=");
            builder.append(false);
            builder.append(", troubleText=");
            builder.append((String) null);
            builder.append(", detailText=");
            builder.append((String) null);
            builder.append(", shortUnitText=");
            builder.append((String) null);
            builder.append(", longUnitText=");
            builder.append((String) null);
            builder.append(", level=");
            builder.append(level);
            builder.append(", thermostatMode=");
            builder.append((String) null);
            builder.append(", thermostatFanMode=");
            builder.append((String) null);
            builder.append(", setPointCooling=");
            builder.append(0);
            builder.append(", setPointHeating=");
            builder.append(0);
            builder.append(", isBusy=");
            builder.append(isBusy);
            builder.append(", clipChannel=");
            builder.append(0);
            builder.append(", audioStreamsAvailable=");
            builder.append(0);
            builder.append(", isNest=");
            builder.append(false);
            builder.append(", hasEcoData=");
            builder.append(false);
            builder.append(", hasLeaf=");
            builder.append(false);
            builder.append(", isLocked=");
            builder.append(false);
            builder.append(", nestMaxCoolValue=");
            builder.append(0);
            builder.append(", nestMaxHeatValue=");
            builder.append(0);
            builder.append(", structureState=");
            builder.append((String) null);
            builder.append(", isCmdRespPending=");
            builder.append(false);
            builder.append(", cmdPending=");
            builder.append((String) null);
            builder.append(", cmdPendingText=");
            builder.append((String) null);
            builder.append(", commandList=");
            builder.append(commands);
            builder.append(", liveVideoChannels=");
            // Arrays.toString on a null array returns the text null rather than throwing.
            builder.append(Arrays.toString((int[]) null));
            builder.append(", label=");
            builder.append(label);
            builder.append(", isDisabled=");
            builder.append(isDisabled);
            builder.append(", pendingShiftMode=");
            builder.append(pendingShiftMode);
            builder.append(", heatValueRange=");
            builder.append((Object) null);
            builder.append(", coolValueRange=");
            builder.append((Object) null);
            builder.append(", quickRules=");
            builder.append((Object) null);
            builder.append(", hasQuickRule=");
            builder.append(false);
            builder.append(")");
            return builder.toString();
        }

        /**
         * The only chained setter; it returns this so the call can be followed directly by build.
         */
        public ShiftBuilder pendingShiftMode(String pendingShiftMode) {
            this.pendingShiftMode = pendingShiftMode;
            return this;
        }
    }
}
