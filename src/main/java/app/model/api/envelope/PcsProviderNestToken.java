/*
 * Gson-mapped access token for a site, holding the site id, token and expiry as strings. It also
 * holds an isEmpty flag, which the no-arg constructor sets to true and the three-argument
 * constructor sets to false. equals and hashCode include isEmpty, and parceling goes through
 * SimpleItemParcels.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class PcsProviderNestToken implements Parcelable {
    public static final Creator<PcsProviderNestToken> CREATOR = SimpleItemParcels.creator;

    @SerializedName("siteId")
    public String siteId;
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("expires")
    public String expires;

    /**
     * This field has no SerializedName, so Gson maps it by its field name. If Gson builds this
     * object, it calls the no-arg constructor, so isEmpty stays true unless the JSON carries that
     * key.
     */
    public boolean isEmpty;

    public PcsProviderNestToken() {
        this.isEmpty = true;
    }

    public PcsProviderNestToken(String siteId, String accessToken, String expires) {
        this.siteId = siteId;
        this.accessToken = accessToken;
        this.expires = expires;
        this.isEmpty = false;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PcsProviderNestToken)) {
            return false;
        }
        PcsProviderNestToken other = (PcsProviderNestToken) o;
        if (!Objects.equals(this.siteId, other.siteId)) {
            return false;
        }
        if (!Objects.equals(this.accessToken, other.accessToken)) {
            return false;
        }
        if (!Objects.equals(this.expires, other.expires)) {
            return false;
        }
        // Because isEmpty is compared, new PcsProviderNestToken() and new
        // PcsProviderNestToken(null, null, null) are not equal even though all their strings
        // match.
        return this.isEmpty == other.isEmpty;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.siteId == null ? 43 : this.siteId.hashCode());
        result = result * PRIME + (this.accessToken == null ? 43 : this.accessToken.hashCode());
        result = result * PRIME + (this.expires == null ? 43 : this.expires.hashCode());
        result = result * PRIME + (this.isEmpty ? 79 : 97);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "PcsProviderNestToken(siteId=" + this.siteId + ", accessToken=" + this.accessToken + ", expires=" + this.expires + ", isEmpty=" + this.isEmpty + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        SimpleItemParcels.writeSimpleItem(this, dest, flags);
    }
}
