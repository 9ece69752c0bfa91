/*
 * Immutable camera connection record that Gson maps from JSON through the SerializedName keys,
 * with value equality and hashing over all five fields. Both writing to and reading from a Parcel
 * are delegated to LocationParcelizer, so the wire layout is defined there and not in this class.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class CameraObject implements Parcelable
{
    @SerializedName("channel")
    public final String channel;

    /**
     * The JSON key is the upper-case "URL", unlike the lower-case field name.
     */
    @SerializedName("URL")
    public final String url;

    @SerializedName("username")
    public final String username;

    @SerializedName("password")
    public final String password;

    @SerializedName("bgImage")
    public final String bgImage;

    public CameraObject(final String channel, final String url, final String username, final String password,
                        final String bgImage) {
        this.channel = channel;
        this.url = url;
        this.username = username;
        this.password = password;
        this.bgImage = bgImage;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CameraObject)) return false;
        final CameraObject other = (CameraObject) o;
        // Fields are compared null-safely: two nulls match, and a null against a non-null does
        // not.
        if (this.channel == null ? other.channel != null : !this.channel.equals(other.channel)) return false;
        if (this.url == null ? other.url != null : !this.url.equals(other.url)) return false;
        if (this.username == null ? other.username != null : !this.username.equals(other.username)) return false;
        if (this.password == null ? other.password != null : !this.password.equals(other.password)) return false;
        if (this.bgImage == null ? other.bgImage != null : !this.bgImage.equals(other.bgImage)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starting from 1, each field turns r into r*59 plus its hash, or 43 when null; with all
        // five null that runs 102, 6061, 357642, 21100921, 1244954382.
        result = result * 59 + (this.channel == null ? 43 : this.channel.hashCode());
        result = result * 59 + (this.url == null ? 43 : this.url.hashCode());
        result = result * 59 + (this.username == null ? 43 : this.username.hashCode());
        result = result * 59 + (this.password == null ? 43 : this.password.hashCode());
        result = result * 59 + (this.bgImage == null ? 43 : this.bgImage.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The bgImage field is labelled "image" in this text.
        return "CameraObject(channel=" + this.channel + ", url=" + this.url + ", username=" + this.username
                + ", password=" + this.password + ", image=" + this.bgImage + ")";
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // LocationParcelizer.write and LocationParcelizer.CREATOR form a pair; changing one
        // without the other breaks reading.
        LocationParcelizer.write(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CameraObject> CREATOR = LocationParcelizer.CREATOR;
}
