package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import b.c.c.d0.b_2;

import paperparcel.PaperParcel;

/**
 * <p>
 * Model object that represent  user logout response object.
 * </p>
 *
 * @see  PaperParcelLogoutObject
 */
@PaperParcel
public final class LogoutObject implements Parcelable {

    /**
     * PaperParcelLogoutObject exposes logoutCreator. Android only finds it through this CREATOR
     * field, so the field name must stay as it is.
     */
    public final static Creator<LogoutObject>  CREATOR = PaperParcelLogoutObject.logoutCreator;

    /**
     * Code and detail are final and assigned once in the constructor. The object is therefore
     * fixed for its whole lifetime.
     */
    @b_2("code"  )
    public final String code;

    @b_2("detail")
    public final String detail;

    public LogoutObject(final String code, final String detail) {
        this.code     = code;
        this.detail   = detail;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof LogoutObject)) return false;
        final LogoutObject other = (LogoutObject) o;
        final java.lang.Object this$code = this.code;
        final java.lang.Object other$code = other.code;
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final java.lang.Object this$detail = this.detail;
        final java.lang.Object other$detail = other.detail;
        if (this$detail == null ? other$detail != null : !this$detail.equals(other$detail)) return false;
        return true;
    }


    /**
     * Same formula as the login object: two null fields give (1 * 59 + 43) * 59 + 43 = 6061.
     */
    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $code = this.code;
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final java.lang.Object $detail = this.detail;
        result = result * PRIME + ($detail == null ? 43 : $detail.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "LogoutObject(code=" + this.code + ", detail=" + this.detail + ")";
    }


    /**
     * write model data to {@link Parcel}
     * @param dest the Parcel in which the object should be written.
     * @param flags additional flags about how the object should be written. May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelLogoutObject.writeToParcel(this, dest, flags);
    }
}
