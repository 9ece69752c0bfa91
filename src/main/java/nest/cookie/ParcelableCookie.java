/*
 * Wraps an HttpCookie so it can cross a Parcel: accessors and equality delegate to the wrapped
 * cookie, while the parcel stores its attributes one by one and a new cookie is rebuilt from them
 * in the same order. The HttpOnly flag is written and read only when the running API level
 * supports it, so both sides follow the same static flag.
 */
package nest.cookie;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.HttpCookie;

public final class ParcelableCookie implements Parcelable {

    // HttpCookie.isHttpOnly() exists only on API 24 and later
    public static final boolean httpOnlySupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    public final HttpCookie cookie;

    public ParcelableCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    public String getComment() {
        return cookie.getComment();
    }

    public String getCommentUrl() {
        return cookie.getCommentURL();
    }

    public boolean isDiscard() {
        return cookie.getDiscard();
    }

    public String getDomain() {
        return cookie.getDomain();
    }

    public long getMaxAge() {
        return cookie.getMaxAge();
    }

    @Override
    public boolean equals(Object obj) {
        // Another wrapper is unwrapped so the two cookies are compared directly; a bare HttpCookie
        // is compared as it is, and hashCode agrees by using the cookie's hash.
        if (obj instanceof ParcelableCookie) obj = ((ParcelableCookie) obj).cookie;
        return cookie.equals(obj);
    }

    @Override
    public int hashCode() {
        return cookie.hashCode();
    }

    public String getPath() {
        return cookie.getPath();
    }

    public boolean isHttpOnly() {
        // Short-circuits before calling isHttpOnly on older API levels and returns false there.
        return httpOnlySupported && cookie.isHttpOnly();
    }

    public String getPortlist() {
        return cookie.getPortlist();
    }

    public boolean isSecure() {
        return cookie.getSecure();
    }

    public String getValue() {
        return cookie.getValue();
    }

    public int getVersion() {
        return cookie.getVersion();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cookie.getName());
        dest.writeString(cookie.getComment());
        dest.writeString(cookie.getCommentURL());
        dest.writeString(cookie.getDomain());
        // Booleans go as one byte, 1 for true and 0 for false; the reader treats only 1 as true.
        dest.writeByte((byte) (cookie.getDiscard() ? 1 : 0));
        dest.writeLong(cookie.getMaxAge());
        dest.writeString(cookie.getPath());
        dest.writeString(cookie.getPortlist());
        dest.writeByte((byte) (cookie.getSecure() ? 1 : 0));
        dest.writeString(cookie.getValue());
        dest.writeInt(cookie.getVersion());
        // This trailing byte exists only when the flag is true, and the reader checks the same
        // flag, so writer and reader on one API level agree on the layout.
        if (httpOnlySupported) dest.writeByte((byte) (cookie.isHttpOnly() ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ParcelableCookie> CREATOR = new Creator() {
        @Override
        public ParcelableCookie createFromParcel(Parcel parcel) {
            return new ParcelableCookie(parcel);
        }

        @Override
        public ParcelableCookie[] newArray(int size) {
            return new ParcelableCookie[size];
        }
    };

    private ParcelableCookie(Parcel parcel) {
        // The name is read first because the constructor needs it; the value is passed as null and
        // set later when its turn in the write order comes.
        cookie = new HttpCookie(parcel.readString(), null);
        cookie.setComment(parcel.readString());
        cookie.setCommentURL(parcel.readString());
        cookie.setDomain(parcel.readString());
        cookie.setDiscard(parcel.readByte() == 1);
        cookie.setMaxAge(parcel.readLong());
        cookie.setPath(parcel.readString());
        cookie.setPortlist(parcel.readString());
        cookie.setSecure(parcel.readByte() == 1);
        cookie.setValue(parcel.readString());
        cookie.setVersion(parcel.readInt());
        if (httpOnlySupported) cookie.setHttpOnly(parcel.readByte() == 1);
    }
}
