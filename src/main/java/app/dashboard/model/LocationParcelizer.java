package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;

public final class LocationParcelizer {
    /**
     * Writes five strings in a fixed order. CREATOR reads them back in that same order, so the two
     * must change together.
     */
    public static void write(CameraObject obj, Parcel p, int flags) {
        TypeAdapter<String> key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.channel);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.url);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.username);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.password);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.bgImage);
    }

    public static final Parcelable.Creator<CameraObject> CREATOR =
                                new Parcelable.Creator<CameraObject>() {
        @Override
        public CameraObject
                createFromParcel(Parcel p) {
            // Arguments arrive in write order: channel, url, username, password, bgImage.
            return new CameraObject(
                p.readString(),
                p.readString(),
                p.readString(),
                p.readString(),
                p.readString());
        }
        @Override public CameraObject[] newArray(int size) {
            return new CameraObject[size];
        }
    };
}
