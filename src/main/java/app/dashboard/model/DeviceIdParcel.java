/*
 * Writes a LoginObject's code and detail strings into a Parcel and rebuilds a LoginObject from
 * them through CREATOR.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceIdParcel {

  public static void writeDeviceId(LoginObject deviceId, Parcel parcel, int flags) {
    parcel.writeString(deviceId.code);
    parcel.writeString(deviceId.detail);
  }
  
  public static final Parcelable.Creator<LoginObject> CREATOR =
        new Parcelable.Creator<LoginObject>() {
    @Override
    public LoginObject createFromParcel(Parcel parcel) {
      // Reads must follow writeDeviceId's order, code then detail, or the two strings swap.
      String code = parcel.readString();
      String detail = parcel.readString();
      return new LoginObject(code, detail);
    }

    @Override
    public LoginObject[] newArray(int size) {
      return new LoginObject[size];
    }
  };

}
