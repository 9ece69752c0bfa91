/*
 * Immutable Gson-mapped triple of username, site id and authorization URI, parceled through
 * TripleStringParcelHelper in both directions. equals compares the three strings with null-safe
 * Objects.equals, and hashCode mixes the same three fields, so equal objects hash alike.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class PcsProviderConnectObject implements Parcelable {
    /**
     * This is the same helper that writeToParcel uses, which keeps the read order tied to the
     * write order.
     */
    public static final Creator<PcsProviderConnectObject> CREATOR = TripleStringParcelHelper.CREATOR;

    @SerializedName("username")
    public final String username;
    @SerializedName("siteId")
    public final String siteId;
    @SerializedName("authorizationUri")
    public final String authorizationUri;

    public PcsProviderConnectObject(String username, String siteId, String authorizationUri) {
        this.username = username;
        this.siteId = siteId;
        this.authorizationUri = authorizationUri;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PcsProviderConnectObject)) {
            return false;
        }
        PcsProviderConnectObject other = (PcsProviderConnectObject) o;
        if (!Objects.equals(this.username, other.username)) {
            return false;
        }
        if (!Objects.equals(this.siteId, other.siteId)) {
            return false;
        }
        // The last field's comparison is returned directly, and earlier mismatches exit early.
        return Objects.equals(this.authorizationUri, other.authorizationUri);
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Each field folds in as result*59 plus its hash, or plus 43 when it is null. With every
        // field null the result is ((1*59+43)*59+43)*59+43 = 357642.
        result = result * PRIME + (this.username == null ? 43 : this.username.hashCode());
        result = result * PRIME + (this.siteId == null ? 43 : this.siteId.hashCode());
        result = result * PRIME + (this.authorizationUri == null ? 43 : this.authorizationUri.hashCode());
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "PcsProviderConnectObject(username=" + this.username + ", siteId=" + this.siteId + ", authUri=" + this.authorizationUri + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        TripleStringParcelHelper.writeToParcel(this, dest, flags);
    }
}
