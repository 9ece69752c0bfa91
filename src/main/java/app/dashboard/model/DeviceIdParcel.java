package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;

public final class DeviceIdParcel {

  /**
   * Writes code and then detail. createFromParcel reads them in this same order, so both must
   * change together.
   */
  public static void writeDeviceId(LoginObject deviceId, Parcel parcel, int flags) {
    TypeAdapter<String> codeAdapter = StaticAdapters.STRING_ADAPTER;
    parcel.writeString(deviceId.code);
    TypeAdapter<String> detailAdapter = StaticAdapters.STRING_ADAPTER;
    parcel.writeString(deviceId.detail);
  }
  
  public static final Parcelable.Creator<LoginObject> CREATOR =
        new Parcelable.Creator<LoginObject>() {
    @Override
    public LoginObject createFromParcel(Parcel parcel) {
      TypeAdapter<String> codeAdapter = StaticAdapters.STRING_ADAPTER;
      String code = parcel.readString();
      TypeAdapter<String> detailAdapter = StaticAdapters.STRING_ADAPTER;
      String detail = parcel.readString();
      return new LoginObject(code, detail);
    }

    @Override
    public LoginObject[] newArray(int size) {
      return new LoginObject[size];
    }
  };

}
