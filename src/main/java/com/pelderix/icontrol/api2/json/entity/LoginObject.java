package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import b.c.c.d0.b_2;

import paperparcel.PaperParcel;

/**
 * <p>
 * Model object that represents the user login response, holding a code and a detail.
 * </p>
 *
 * @see  PaperParcelLoginObject
 */
@PaperParcel
public final class LoginObject implements Parcelable {

   /**
    * PaperParcelLoginObject exposes its creator as loginCreator. It is republished here under
    * CREATOR, the only name Android looks for.
    */
   public final static Creator<LoginObject> CREATOR = PaperParcelLoginObject.loginCreator;

    /**
     * Both fields are final and set only by the constructor, so a login response cannot change
     * after it is built.
     */
    @b_2("code"  )
    public final String code;

    @b_2("detail")
    public final String detail;

    public LoginObject(String code, String detail) {
        this.code     = code;
        this.detail   = detail;
    }

    /**
     * No file descriptors are written, so 0 is the correct content mask.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof LoginObject)) return false;
        final LoginObject other = (LoginObject) o;
        final java.lang.Object this$code = this.code;
        final java.lang.Object other$code = other.code;
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final java.lang.Object this$detail = this.detail;
        final java.lang.Object other$detail = other.detail;
        if (this$detail == null ? other$detail != null : !this$detail.equals(other$detail)) return false;
        return true;
    }


    /**
     * Example: with code and detail both null, the hash is (1 * 59 + 43) * 59 + 43 = 6061.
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
        return "LoginObject(code=" + this.code + ", detail=" + this.detail + ")";
    }

    /**
     * write model data to {@link Parcel}
     * @param dest the Parcel in which the object should be written.
     * @param flags additional flags about how the object should be written. May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelLoginObject.writeToParcel(this, dest, flags);
    }
}
