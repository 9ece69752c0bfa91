/*
 * Holds a code and a detail string, taken from JSON keys of the same names through Gson
 * annotations, compared by value and written to a Parcel. Both CREATOR and writeToParcel hand off
 * to StringPairParcel, so the parcel layout is defined there.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class LogoutObject implements Parcelable {
  public static final Creator<LogoutObject> CREATOR = StringPairParcel.CREATOR;
  @SerializedName("code") public final String code;
  @SerializedName("detail") public final String detail;

  public LogoutObject(String code, String detail) {
    this.code = code;
    this.detail = detail;
  }

  @Override public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof LogoutObject)) return false;
    final LogoutObject other = (LogoutObject) o;
    // The comparison is null-safe: two nulls match, and a null never equals a set value.
    if (this.code == null ? other.code != null : !this.code.equals(other.code)) return false;
    if (this.detail == null ? other.detail != null : !this.detail.equals(other.detail)) return false;
    return true;
  }

  @Override public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    // A null field counts as 43, so with both fields null the result is (1*59+43)*59+43 = 6061.
    result = result * PRIME + (this.code == null ? 43 : this.code.hashCode());
    result = result * PRIME + (this.detail == null ? 43 : this.detail.hashCode());
    return result;
  }

  @Override public String toString() {
    return "LogoutObject(code=" + this.code + ", detail=" + this.detail + ")";
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    StringPairParcel.writeStringPair(this, dest, flags);
  }
}
