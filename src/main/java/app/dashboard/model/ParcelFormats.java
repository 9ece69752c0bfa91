/*
 * Supplies the reading half of LightingGroup parcelling, together with the PaperParcel codecs it
 * uses. CREATOR decodes a device list, four plain fields and an optional command list, then passes
 * them all to the LightingGroup constructor in one call. The device list is read with a plain list
 * adapter, not with the nullable wrapper used for commands.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class ParcelFormats {

    public static final TypeAdapter<DeviceItem> DEVICE_CODEC =
            new ParcelableAdapter<>(null);
    public static final TypeAdapter<List<DeviceItem>> DEVICE_LIST_CODEC =
            new ListAdapter<>(DEVICE_CODEC);
    public static final TypeAdapter<ActionCommand> COMMAND_CODEC =
            new ParcelableAdapter<>(ActionCommand.CREATOR);
    public static final TypeAdapter<List<ActionCommand>> COMMAND_LIST_CODEC =
            new ListAdapter<>(COMMAND_CODEC);

    /**
     * There is no matching writer in this class. Whatever writes a LightingGroup must emit the
     * device list, groupId, groupName, numTrouble, iconPath, then the command list, in this order.
     */
    public static final Parcelable.Creator<LightingGroup> CREATOR = new Parcelable.Creator<LightingGroup>() {
        @Override
        public LightingGroup createFromParcel(Parcel in) {
            // This is read without Utils.readNullable, so the writer must place a list here with
            // no null marker. The command list below, by contrast, may be flagged as null.
            List<DeviceItem> deviceList = DEVICE_LIST_CODEC.readFromParcel(in);
            String groupId = in.readString();
            String groupName = in.readString();
            int numTrouble = in.readInt();
            String iconPath = in.readString();
            // the command list may be null
            List<ActionCommand> commandList =
                    Utils.readNullable(in, COMMAND_LIST_CODEC);
            // The constructor receives the values in stream order, so each argument comes from a
            // fixed position in the parcel.
            return new LightingGroup(deviceList, groupId, groupName, numTrouble,
                    iconPath, commandList);
        }

        @Override
        public LightingGroup[] newArray(int size) {
            return new LightingGroup[size];
        }
    };

}
