/*
 * Copies a PulseAPIError into and out of an Android Parcel as nine values in a fixed order. These
 * are the error type, the status code as an int, five Strings and two flags. The creator reads
 * them into locals and passes them to the constructor in that same order. writeToParcel emits the
 * identical sequence.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

public final class PaperParcelPulseAPIError {

  public static final Parcelable.Creator<PulseAPIError> CREATOR = new Parcelable.Creator<PulseAPIError>() {
    @Override
    public PulseAPIError createFromParcel(Parcel source) {
      java.lang.String errorType;
      errorType = e_2.d.a(source);

      int statusCode;
      // statusCode is the second value and a raw int, so it round-trips unchanged, e.g. 0 or a
      // negative value.
      statusCode = source.readInt();

      java.lang.String responseSource;
      responseSource = e_2.d.a(source);

      java.lang.String rraErrorCode;
      rraErrorCode = e_2.d.a(source);

      java.lang.String rraErrorMsg;
      rraErrorMsg = e_2.d.a(source);

      java.lang.String restErrorMsg;
      restErrorMsg = e_2.d.a(source);

      java.lang.String errorMsg;
      errorMsg = e_2.d.a(source);

      boolean isNetworkError;
      // Each flag is an int on the parcel where only 1 reads as true, e.g. a written 0 yields
      // false.
      isNetworkError = source.readInt() == 1;

      boolean isTimeoutError;
      isTimeoutError = source.readInt() == 1;
      // Argument order is identical to the read order, with the two flags last.
      return new PulseAPIError(errorType, statusCode, responseSource, rraErrorCode, rraErrorMsg, restErrorMsg, errorMsg, isNetworkError, isTimeoutError);
    }

    @Override
    public PulseAPIError[] newArray(int size) {
      return new PulseAPIError[size];
    }
  };

  public static void writeToParcel(PulseAPIError target, Parcel dest, int flags) {
    e_2.d.a(target.errorType, dest, flags);
    // The int sits between errorType and responseSource, matching the second read in
    // createFromParcel.
    dest.writeInt(target.statusCode);
    e_2.d.a(target.responseSource, dest, flags);
    e_2.d.a(target.rraErrorCode, dest, flags);
    e_2.d.a(target.rraErrorMsg, dest, flags);
    e_2.d.a(target.restErrorMsg, dest, flags);
    e_2.d.a(target.errorMsg, dest, flags);
    // The two flags are written last as 1 or 0, in the same order they are read.
    dest.writeInt((target.isNetworkError ? 1 : 0));
    dest.writeInt((target.isTimeoutError ? 1 : 0));
  }
}
