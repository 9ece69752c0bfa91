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
  public static void writeDeviceId(LoginObject deviceId, Parcel parcel, int flags) {
    Codec<String> stringCodec = DefaultCodecs.STRING;
    parcel.writeString(deviceId.code);
    Codec<String> stringCodec2 = DefaultCodecs.STRING;
    parcel.writeString(deviceId.detail);
  }
  
  public static final Parcelable.Creator<LoginObject> CREATOR =
        new Parcelable.Creator<LoginObject>() {
    @Override
    public LoginObject createFromParcel(Parcel parcel) {
      Codec<String> stringCodec = DefaultCodecs.STRING;
      String code = parcel.readString();
      Codec<String> stringCodec2 = DefaultCodecs.STRING;
      String detail = parcel.readString();
      return new LoginObject(code, detail);
    }

    @Override
    public LoginObject[] newArray(int size) {
      return new LoginObject[size];
    }
  };

}
