/*
 * Immutable Gson-mapped record of one provider: its name, its authorization URL and whether the
 * user is authenticated with it. Parceling goes through StringBooleanParcelHelper in both
 * directions, so CREATOR and writeToParcel stay matched by sharing one helper. equals and hashCode
 * cover all three fields.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class PcsProviderAuthObject implements Parcelable {
    /**
     * This is the same helper that writeToParcel uses, so the read side follows the field layout
     * that writeToParcel produces.
     */
    public static final Creator<PcsProviderAuthObject> CREATOR = StringBooleanParcelHelper.CREATOR;

    @SerializedName("providerName")
    public final String providerName;
    @SerializedName("authorizationUrl")
    public final String authorizationUrl;
    @SerializedName("userAuthenticated")
    public final boolean userAuthenticated;

    public PcsProviderAuthObject(String providerName, String authorizationUrl, boolean userAuthenticated) {
        this.providerName = providerName;
        this.authorizationUrl = authorizationUrl;
        this.userAuthenticated = userAuthenticated;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PcsProviderAuthObject)) {
            return false;
        }
        PcsProviderAuthObject other = (PcsProviderAuthObject) o;
        if (!Objects.equals(this.providerName, other.providerName)) {
            return false;
        }
        if (!Objects.equals(this.authorizationUrl, other.authorizationUrl)) {
            return false;
        }
        return this.userAuthenticated == other.userAuthenticated;
    }

    @Override
    public int hashCode() {
        // Null strings contribute 43 and booleans contribute 79 or 97, so objects that are equal
        // under equals get the same hash. For example, with all fields null and userAuthenticated
        // false the result is ((1*59+43)*59+43)*59+97 = 357696.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.providerName == null ? 43 : this.providerName.hashCode());
        result = result * PRIME + (this.authorizationUrl == null ? 43 : this.authorizationUrl.hashCode());
        result = result * PRIME + (this.userAuthenticated ? 79 : 97);
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "PcsProviderAuthObject(name=" + this.providerName + ", authUrl=" + this.authorizationUrl + ", authenticated=" + this.userAuthenticated + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        StringBooleanParcelHelper.writeToParcel(this, dest, flags);
    }
}
