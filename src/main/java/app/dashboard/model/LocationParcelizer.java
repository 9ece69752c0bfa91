package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import n.a;
import n.b.f;

public final class LocationParcelizer {
    /**
     * Writes five strings in a fixed order. CREATOR reads them back in that same order, so the two
     * must change together.
     */
    public static void write(CameraObject obj, Parcel p, int flags) {
        a<String> key = f.c;
        p.writeString(obj.channel);
        key = f.c;
        p.writeString(obj.url);
        key = f.c;
        p.writeString(obj.username);
        key = f.c;
        p.writeString(obj.password);
        key = f.c;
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
