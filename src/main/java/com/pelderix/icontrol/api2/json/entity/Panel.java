package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import paperparcel.PaperParcel;

/**
 * PaperParcel generates PaperParcelPanel from the fields below. Adding, removing or reordering a
 * field changes what writeToParcel writes and what CREATOR reads, and both change together.
 */
@PaperParcel
@Getter
@Setter
@ToString
@Builder
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@NoArgsConstructor
public final class Panel implements Parcelable {
    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<Panel> CREATOR = PaperParcelPanel.panelCreator;

    /**
     * The panel id
     */
    private String id;
    /**
     * The panel device id
     */
    private String deviceId;

    /**
     * the panel name
     */
    private String name;

    /**
     * the gateway version
     */
    private String gatewayVersion;

    /**
     * the panel name
     */
    private String panelName;

    /**
     * the panel firmware version
     */
    private String panelFirmwareVersion;

    /**
     * List of selected set of ActionCommands for the panel
     */
    private List<ActionCommand> commandList;

    /**
     * <code>true</code> if chime is enabled else <code>false</code>
     */
    private boolean isChime;

    /**
     * <code>true</code> if quick exit is enabled else <code>false</code>
     */
    private boolean isQuickExit;

    /**
     * <code>true</code> if the panel has quick rules, else <code>false</code>
     */
    private boolean hasQuickRule;

    /**
     * list of quickRules to be used
     */
    private List<QuickRule> quickRules;

    /**
     * <code>true</code> if a previous command's response is pending, else <code>false</code>
     */
    private boolean isCmdRespPending;

    /**
     * the panel's pending command
     */
    private String cmdPending;

    /**
     * the panel's pending command text
     */
    private String cmdPendingText;

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Delegating keeps the write order identical to the order in which the generated CREATOR
        // reads.
        PaperParcelPanel.writeToParcel(this, parcel, i);
    }
}
