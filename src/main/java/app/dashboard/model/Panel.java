/*
 * Holds one panel's descriptive data, its command and quick-rule lists, and the state of a command
 * awaiting a reply. Instances come from PanelBuilder, which always starts the pending state
 * cleared, or from the public no-arg constructor with the public fields set directly. When a
 * command outcome arrives, handleSuccess or handleFailure clears isCmdRespPending and may fill the
 * caller's OperationItem and pass it to the callback. equals, hashCode and toString cover all
 * fourteen instance fields, and parceling is delegated to SettingsParcelHelper for both writing
 * and reading.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import rx.functions.Action1;

public final class Panel implements Parcelable {
    public static final String TAG = Panel.class.getSimpleName();

    public String id;
    public String deviceId;
    public String name;
    public String gatewayVersion;
    public String panelName;
    public String panelFirmwareVersion;
    public List<ActionCommand> commandList;
    public boolean isChime;
    public boolean isQuickExit;
    public boolean hasQuickRule;
    public List<QuickRule> quickRules;
    /**
     * Both handle methods reset this to false, and build() always starts it false.
     */
    public boolean isCmdRespPending;
    /**
     * Neither the builder nor the handle methods assign this or cmdPendingText; build() leaves
     * both null, yet both still count in equals and hashCode.
     */
    public String cmdPending;
    public String cmdPendingText;

    public Panel() {
    }

    /**
     * Package-private, so outside code goes through PanelBuilder or the no-arg constructor. The
     * lists are stored by reference, so later changes to the caller's list show up in this panel.
     */
    Panel(String id, String deviceId, String name, String gatewayVersion, String panelName, String panelFirmwareVersion, List<ActionCommand> commandList, boolean isChime, boolean isQuickExit, boolean hasQuickRule, List<QuickRule> quickRules, boolean isCmdRespPending, String cmdPending, String cmdPendingText) {
        this.id = id;
        this.deviceId = deviceId;
        this.name = name;
        this.gatewayVersion = gatewayVersion;
        this.panelName = panelName;
        this.panelFirmwareVersion = panelFirmwareVersion;
        this.commandList = commandList;
        this.isChime = isChime;
        this.isQuickExit = isQuickExit;
        this.hasQuickRule = hasQuickRule;
        this.quickRules = quickRules;
        this.isCmdRespPending = isCmdRespPending;
        this.cmdPending = cmdPending;
        this.cmdPendingText = cmdPendingText;
    }

    public static PanelBuilder newBuilder() {
        return new PanelBuilder();
    }

    /**
     * Overwrites every status field of pending with a fixed failure record: id "onFailure",
     * timestamp 0, status "failed", and message as the text. The same pending object is then
     * passed to callback. If callback is null, only the flag and pending change. The raw Action1
     * lets the callback take the OperationItem without a generic type check.
     */
    public void handleFailure(OperationItem pending, Action1 callback, String message) {
        isCmdRespPending = false;
        pending.id = "onFailure";
        pending.setTs(Long.valueOf(0));
        pending.status = "failed";
        pending.statusTxt = message;
        if (callback != null) {
            callback.call(pending);
        }
    }

    /**
     * Clears the pending flag whatever result holds, but copies into pending and calls callback
     * only when result is non-null and its status is exactly "pending". A null result, or any
     * other status such as "failed", leaves pending untouched and the callback uncalled.
     */
    public void handleSuccess(OperationItem pending, Action1 callback, ActionCommandAcknowledgement result) {
        String logMessage = "executeCmd.onSuccess() " + result;
        isCmdRespPending = false;
        // Putting the literal first means a null status is just a mismatch rather than a
        // NullPointerException.
        if (result != null && "pending".equals(result.status)) {
            pending.id = result.id;
            // Long.valueOf boxes the primitive timestamp for setTs.
            pending.setTs(Long.valueOf(result.timestamp));
            pending.status = result.status;
            pending.statusTxt = result.statusTxt;
            if (callback != null) {
                callback.call(pending);
            }
        }
    }

    /**
     * Collects the eleven descriptive fields through chained setters that each return this
     * builder. The three pending-command fields have no setters here, and the public fields can
     * also be assigned directly.
     */
    public static class PanelBuilder {
        public String id;
        public String deviceId;
        public String name;
        public String gatewayVersion;
        public String panelName;
        public String panelFirmwareVersion;
        public List<ActionCommand> commandList;
        public boolean isChime;
        public boolean isQuickExit;
        public boolean hasQuickRule;
        public List<QuickRule> quickRules;

        public PanelBuilder() {
        }

        /**
         * Each call makes a new Panel from the builder's current values, so one builder can
         * produce several panels. The pending state is fixed at false, null, null. Lists are
         * shared, not copied, between the builder and every panel it builds.
         */
        public Panel build() {
            return new Panel(this.id, this.deviceId, this.name, this.gatewayVersion, this.panelName, this.panelFirmwareVersion, this.commandList, this.isChime, this.isQuickExit, this.hasQuickRule, this.quickRules, false, null, null);
        }

        public PanelBuilder setGatewayVersion(String gatewayVersion) {
            this.gatewayVersion = gatewayVersion;
            return this;
        }

        public PanelBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public PanelBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public PanelBuilder setPanelFirmwareVersion(String panelFirmwareVersion) {
            this.panelFirmwareVersion = panelFirmwareVersion;
            return this;
        }

        public PanelBuilder setPanelName(String panelName) {
            this.panelName = panelName;
            return this;
        }

        @Override
        public String toString() {
            // The pending fields are printed as the constants build() passes, not as stored
            // values, since the builder has no such fields.
            return "Panel.PanelBuilder(id=" + this.id + ", deviceId=" + this.deviceId + ", name=" + this.name + ", gatewayVersion=" + this.gatewayVersion + ", panelName=" + this.panelName + ", panelFirmwareVersion=" + this.panelFirmwareVersion + ", commandList=" + this.commandList + ", isChime=" + this.isChime + ", isQuickExit=" + this.isQuickExit + ", hasQuickRule=" + this.hasQuickRule + ", quickRules=" + this.quickRules + ", isCmdRespPending=" + false + ", cmdPending=" + null + ", cmdPendingText=" + null + ")";
        }

        public PanelBuilder setCommandList(List<ActionCommand> commandList) {
            this.commandList = commandList;
            return this;
        }

        public PanelBuilder setChime(boolean isChime) {
            this.isChime = isChime;
            return this;
        }

        public PanelBuilder setQuickExit(boolean isQuickExit) {
            this.isQuickExit = isQuickExit;
            return this;
        }

        public PanelBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public PanelBuilder setQuickRules(List<QuickRule> quickRules) {
            this.quickRules = quickRules;
            return this;
        }

        public PanelBuilder setHasQuickRule(boolean hasQuickRule) {
            this.hasQuickRule = hasQuickRule;
            return this;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits first, and instanceof also rejects null. Reference fields are
        // compared null-safely, and lists by their own equals, so two panels whose lists hold
        // equal elements in the same order match.
        if (o == this) return true;
        if (!(o instanceof Panel)) return false;
        final Panel other = (Panel) o;
        final Object this$id = this.id;
        final Object other$id = other.id;
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$deviceId = this.deviceId;
        final Object other$deviceId = other.deviceId;
        if (this$deviceId == null ? other$deviceId != null : !this$deviceId.equals(other$deviceId))
            return false;
        final Object this$name = this.name;
        final Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$gatewayVersion = this.gatewayVersion;
        final Object other$gatewayVersion = other.gatewayVersion;
        if (this$gatewayVersion == null ? other$gatewayVersion != null : !this$gatewayVersion.equals(other$gatewayVersion))
            return false;
        final Object this$panelName = this.panelName;
        final Object other$panelName = other.panelName;
        if (this$panelName == null ? other$panelName != null : !this$panelName.equals(other$panelName))
            return false;
        final Object this$panelFirmwareVersion = this.panelFirmwareVersion;
        final Object other$panelFirmwareVersion = other.panelFirmwareVersion;
        if (this$panelFirmwareVersion == null ? other$panelFirmwareVersion != null : !this$panelFirmwareVersion.equals(other$panelFirmwareVersion))
            return false;
        final Object this$commandList = this.commandList;
        final Object other$commandList = other.commandList;
        if (this$commandList == null ? other$commandList != null : !this$commandList.equals(other$commandList))
            return false;
        if (this.isChime != other.isChime) return false;
        if (this.isQuickExit != other.isQuickExit) return false;
        if (this.hasQuickRule != other.hasQuickRule) return false;
        final Object this$quickRules = this.quickRules;
        final Object other$quickRules = other.quickRules;
        if (this$quickRules == null ? other$quickRules != null : !this$quickRules.equals(other$quickRules))
            return false;
        // The pending state also counts, so the same panel before and after a command reply can
        // compare unequal.
        if (this.isCmdRespPending != other.isCmdRespPending) return false;
        final Object this$cmdPending = this.cmdPending;
        final Object other$cmdPending = other.cmdPending;
        if (this$cmdPending == null ? other$cmdPending != null : !this$cmdPending.equals(other$cmdPending))
            return false;
        final Object this$cmdPendingText = this.cmdPendingText;
        final Object other$cmdPendingText = other.cmdPendingText;
        if (this$cmdPendingText == null ? other$cmdPendingText != null : !this$cmdPendingText.equals(other$cmdPendingText))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fourteen fields as equals, so equal panels get equal hashes. Result
        // starts at 1, and each step computes result*59 plus the field's hash, using 43 for null,
        // 79 for true and 97 for false. With id and deviceId null, the first two steps give
        // 1*59+43=102, then 102*59+43=6061. Later steps overflow int and wrap silently, which Java
        // permits.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.id;
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $deviceId = this.deviceId;
        result = result * PRIME + ($deviceId == null ? 43 : $deviceId.hashCode());
        final Object $name = this.name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $gatewayVersion = this.gatewayVersion;
        result = result * PRIME + ($gatewayVersion == null ? 43 : $gatewayVersion.hashCode());
        final Object $panelName = this.panelName;
        result = result * PRIME + ($panelName == null ? 43 : $panelName.hashCode());
        final Object $panelFirmwareVersion = this.panelFirmwareVersion;
        result = result * PRIME + ($panelFirmwareVersion == null ? 43 : $panelFirmwareVersion.hashCode());
        final Object $commandList = this.commandList;
        result = result * PRIME + ($commandList == null ? 43 : $commandList.hashCode());
        result = result * PRIME + (this.isChime ? 79 : 97);
        result = result * PRIME + (this.isQuickExit ? 79 : 97);
        result = result * PRIME + (this.hasQuickRule ? 79 : 97);
        final Object $quickRules = this.quickRules;
        result = result * PRIME + ($quickRules == null ? 43 : $quickRules.hashCode());
        result = result * PRIME + (this.isCmdRespPending ? 79 : 97);
        final Object $cmdPending = this.cmdPending;
        result = result * PRIME + ($cmdPending == null ? 43 : $cmdPending.hashCode());
        final Object $cmdPendingText = this.cmdPendingText;
        result = result * PRIME + ($cmdPendingText == null ? 43 : $cmdPendingText.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Panel(id=" + this.id + ", deviceId=" + this.deviceId + ", name=" + this.name + ", gatewayVersion=" + this.gatewayVersion + ", panelName=" + this.panelName + ", panelFirmwareVersion=" + this.panelFirmwareVersion + ", commandList=" + this.commandList + ", isChime=" + this.isChime + ", isQuickExit=" + this.isQuickExit + ", hasQuickRule=" + this.hasQuickRule + ", quickRules=" + this.quickRules + ", isCmdRespPending=" + this.isCmdRespPending + ", cmdPending=" + this.cmdPending + ", cmdPendingText=" + this.cmdPendingText + ")";
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing is delegated to the same helper whose creator backs CREATOR below, so the write
        // and read sides are kept in one place and must share one field order.
        SettingsParcelHelper.writeSettings(this, dest, flags);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a Panel from a Parcel.
     */
    public static final Parcelable.Creator<Panel> CREATOR = SettingsParcelHelper.SETTINGS_CREATOR;
}
