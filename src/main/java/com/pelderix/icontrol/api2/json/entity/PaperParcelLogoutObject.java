/*
 * Rebuilds a LogoutObject from an Android Parcel and writes one back into a Parcel as two String
 * values, code then detail. The creator reads them in the same order that writeToParcel writes
 * them.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

public final class PaperParcelLogoutObject {

  public static final Parcelable.Creator<LogoutObject> logoutCreator = new Parcelable.Creator<LogoutObject>() {
    @Override
    public LogoutObject createFromParcel(Parcel source) {
      // Reads must match the write order below; a new field has to be added at the same position
      // on both sides.
      java.lang.String code;
      code = e_2.d.a(source);

      java.lang.String detail;
      detail = e_2.d.a(source);
      return new LogoutObject(code, detail);
    }

    @Override
    public LogoutObject[] newArray(int size) {
      return new LogoutObject[size];
    }
  };

  /**
   * The write order here, code then detail, mirrors the reads in createFromParcel.
   */
  public static void writeToParcel(LogoutObject target, Parcel dest, int flags) {
    e_2.d.a(target.code, dest, flags);
    e_2.d.a(target.detail, dest, flags);
  }
}
