/*
 * Rebuilds a LoginObject from an Android Parcel and writes one back into a Parcel as two String
 * values, code then detail. The creator reads them in the same order that writeToParcel writes
 * them.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

public final class PaperParcelLoginObject {

  public static final Parcelable.Creator<LoginObject> loginCreator = new Parcelable.Creator<LoginObject>() {
    @Override
    public LoginObject createFromParcel(Parcel source) {
      // Parcel values carry no field names, so code must be read first here; swapping the two
      // reads would quietly put detail into code.
      java.lang.String code;
      code = e_2.d.a(source);

      java.lang.String detail;
      detail = e_2.d.a(source);
      return new LoginObject(code, detail);
    }

    @Override
    public LoginObject[] newArray(int size) {
      return new LoginObject[size];
    }
  };

  /**
   * The write order here, code then detail, must stay in step with the reads in createFromParcel.
   */
  public static void writeToParcel(LoginObject target, Parcel dest, int flags) {
    e_2.d.a(target.code, dest, flags);
    e_2.d.a(target.detail, dest, flags);
  }
}
