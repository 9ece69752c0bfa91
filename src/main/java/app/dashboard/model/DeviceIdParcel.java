package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import codec.Codec;
import codec.builtin.DefaultCodecs;

public final class DeviceIdParcel {

  /**
   * Writes code and then detail. createFromParcel reads them in this same order, so both must
   * change together.
   */
  public static void writeDeviceId(DeviceId deviceId, Parcel parcel, int flags) {
    Codec<String> stringCodec = DefaultCodecs.STRING;
    parcel.writeString(deviceId.code);
    Codec<String> stringCodec2 = DefaultCodecs.STRING;
    parcel.writeString(deviceId.detail);
  }
  
  public static final Parcelable.Creator<DeviceId> CREATOR =
        new Parcelable.Creator<DeviceId>() {
    @Override
    public DeviceId createFromParcel(Parcel parcel) {
      Codec<String> stringCodec = DefaultCodecs.STRING;
      String code = parcel.readString();
      Codec<String> stringCodec2 = DefaultCodecs.STRING;
      String detail = parcel.readString();
      return new DeviceId(code, detail);
    }

    @Override
    public DeviceId[] newArray(int size) {
      return new DeviceId[size];
    }
  };

}
