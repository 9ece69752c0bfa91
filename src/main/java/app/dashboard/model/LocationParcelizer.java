/*
 * Writes a CameraObject as five strings: channel, url, username, password and bgImage. The CREATOR
 * reads five strings back and passes them by position to the CameraObject constructor, so that
 * constructor's parameter order must match the write order.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;


public final class LocationParcelizer {
    public static void write(CameraObject camera, Parcel p, int flags) {
        p.writeString(camera.channel);
        p.writeString(camera.url);
        p.writeString(camera.username);
        p.writeString(camera.password);
        p.writeString(camera.bgImage);
    }

    public static final Parcelable.Creator<CameraObject> CREATOR =
                                new Parcelable.Creator<CameraObject>() {
        @Override
        public CameraObject
                createFromParcel(Parcel p) {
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
