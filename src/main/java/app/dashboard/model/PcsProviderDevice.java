/*
 * Adds six provider fields to DeviceItem: actions, status, a connection flag, provider id, type
 * and description, all final and set once. Parcelling in both directions is handed to
 * QuickRuleParcel through its deviceCreator and writeDevice, so this class defines no byte layout
 * of its own. Lombok generates equality and toString that include DeviceItem's state. canEqual
 * narrows equality to other PcsProviderDevice instances.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;
import java.util.Map;

@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public final class PcsProviderDevice extends DeviceItem implements Parcelable {

    /**
     * actions and status are plain strings here; nothing in this class parses them.
     */
    public final String actions;
    public final String status;
    /**
     * connected is a primitive, so the builder leaves it false when it is not set.
     */
    public final boolean connected;
    public final String providerId;
    public final String type;
    public final String description;

    /**
     * The builder also takes every DeviceItem parameter. A builder call that leaves superclass
     * values unset yields null, zero or false for them.
     */
    @lombok.Builder(builderClassName = "PcsProviderDeviceBuilder")
    public PcsProviderDevice(String id, String deviceIndex, String name, String tags,
                             int zone, boolean isTripped, boolean isBypassed, String icon, String statusText,
                             int sort, String lastEvent, long lastEventTimestamp, String activityText,
                             String activity, boolean isOpen, String troubleText, String detailText,
                             String shortUnitText, String longUnitText, float level, String thermostatMode,
                             String thermostatFanMode, int setPointCooling, int setPointHeating,
                             boolean isBusy, int clipChannel, boolean isNest, boolean hasEcoData,
                             boolean hasLeaf, boolean isLocked, int nestMaxCoolValue, int nestMaxHeatValue,
                             String structureState, boolean isCmdRespPending, String cmdPending,
                             String cmdPendingText, List<ActionCommand> commandList,
                             int[] liveVideoChannels,
                             String actions,
                             String status,
                             boolean connected,
                             String providerId,
                             String type,
                             String description,
                             int audioStreamsAvailable, Map<String, Integer> heatValueRange,
                             Map<String, Integer> coolValueRange, List<QuickRule> quickRules,
                             boolean hasQuickRule) {
        // audioStreamsAvailable is passed right after clipChannel, although it sits late in this
        // signature. The superclass parameter order, not this one, decides where each argument
        // lands.
        super(id, deviceIndex, name, tags, zone, isTripped, isBypassed, icon, statusText,
                sort, lastEvent, lastEventTimestamp, activityText, activity, isOpen,
                troubleText, detailText, shortUnitText, longUnitText, level,
                thermostatMode, thermostatFanMode, setPointCooling, setPointHeating,
                isBusy, clipChannel, audioStreamsAvailable, isNest, hasEcoData,
                hasLeaf, isLocked, nestMaxCoolValue, nestMaxHeatValue,
                structureState, isCmdRespPending, cmdPending, cmdPendingText,
                commandList, liveVideoChannels, heatValueRange, coolValueRange,
                quickRules, hasQuickRule);
        // Subclass fields are assigned after super returns, so they are still unset while
        // DeviceItem's constructor runs.
        this.actions = actions;
        this.status = status;
        this.connected = connected;
        this.providerId = providerId;
        this.type = type;
        this.description = description;
    }

    /**
     * Parcelling is delegated to QuickRuleParcel in both directions. deviceCreator and writeDevice
     * must stay in step with each other and with every field of this class and DeviceItem.
     */
    public static final Creator<PcsProviderDevice> CREATOR =
            QuickRuleParcel.deviceCreator;

    @Override
    public boolean canEqual(Object other) {
        // Lombok's equals with callSuper asks the other object's canEqual. As a result, a plain
        // DeviceItem never equals a PcsProviderDevice in either direction.
        return other instanceof PcsProviderDevice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The static writer reads this instance's public fields directly, and the flags are
        // forwarded to it unchanged.
        QuickRuleParcel.writeDevice(this, dest, flags);
    }

}
