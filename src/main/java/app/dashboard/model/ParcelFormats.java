package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;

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
    public static final TypeAdapter<ActionCommand2> COMMAND_CODEC =
            new ParcelableAdapter<>(ActionCommand2.CREATOR);
    public static final TypeAdapter<List<ActionCommand2>> COMMAND_LIST_CODEC =
            new ListAdapter<>(COMMAND_CODEC);

    /**
     * There is no matching writer in this class. Whatever writes a LightingGroup2 must emit the
     * device list, groupId, groupName, numTrouble, iconPath, then the command list, in this order.
     */
    public static final Parcelable.Creator<LightingGroup2> CREATOR = new Parcelable.Creator<LightingGroup2>() {
        @Override
        public LightingGroup2 createFromParcel(Parcel in) {
            List<DeviceItem> deviceList = DEVICE_LIST_CODEC.readFromParcel(in);
            String groupId = in.readString();
            String groupName = in.readString();
            int numTrouble = in.readInt();
            String iconPath = in.readString();
            // the command list may be null
            List<ActionCommand2> commandList =
                    Utils.readNullable(in, COMMAND_LIST_CODEC);
            return new LightingGroup2(deviceList, groupId, groupName, numTrouble,
                    iconPath, commandList);
        }

        @Override
        public LightingGroup2[] newArray(int size) {
            return new LightingGroup2[size];
        }
    };

}
