package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;

import java.util.List;

import n.a;
import n.b.b_2;
import n.b.d;

public final class ParcelFormats {

    public static final a<DeviceItem> DEVICE_CODEC =
            new d<>(null);
    public static final a<List<DeviceItem>> DEVICE_LIST_CODEC =
            new b_2<>(DEVICE_CODEC);
    public static final a<ActionCommand2> COMMAND_CODEC =
            new d<>(ActionCommand2.CREATOR);
    public static final a<List<ActionCommand2>> COMMAND_LIST_CODEC =
            new b_2<>(COMMAND_CODEC);

    /**
     * There is no matching writer in this class. Whatever writes a LightingGroup2 must emit the
     * device list, groupId, groupName, numTrouble, iconPath, then the command list, in this order.
     */
    public static final Parcelable.Creator<LightingGroup2> CREATOR = new Parcelable.Creator<LightingGroup2>() {
        @Override
        public LightingGroup2 createFromParcel(Parcel in) {
            List<DeviceItem> deviceList = DEVICE_LIST_CODEC.a(in);
            String groupId = in.readString();
            String groupName = in.readString();
            int numTrouble = in.readInt();
            String iconPath = in.readString();
            // the command list may be null
            List<ActionCommand2> commandList =
                    e.a.a.a.u0.l.j1.a.a(in, COMMAND_LIST_CODEC);
            return new LightingGroup2(deviceList, groupId, groupName, numTrouble,
                    iconPath, commandList);
        }

        @Override
        public LightingGroup2[] newArray(int size) {
            return new LightingGroup2[size];
        }
    };

}
