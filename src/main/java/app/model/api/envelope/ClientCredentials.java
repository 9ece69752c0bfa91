/*
 * Holds a client id and secret pair that Gson reads from the "clientId" and "clientSecret" keys
 * and that Android passes between components as a Parcelable. Equality and hashing use both
 * fields, and two nulls count as a match. toString prints only the class name followed by
 * {hidden}, so neither value appears through it. PairParcelHelper handles both writing and
 * reading, so any change to the layout must be made on both sides there.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ClientCredentials implements Parcelable {
    public static final String TAG = ClientCredentials.class.getSimpleName();

    @SerializedName("clientId")
    public final String clientId;

    @SerializedName("clientSecret")
    public final String clientSecret;

    public ClientCredentials(final String clientId, final String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ClientCredentials)) return false;
        final ClientCredentials other = (ClientCredentials)o;
        if (this.clientId == null ? other.clientId != null : !this.clientId.equals(other.clientId)) return false;
        if (this.clientSecret == null ? other.clientSecret != null : !this.clientSecret.equals(other.clientSecret))
            return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // A null field adds the constant 43 and each step multiplies the running result by 59, so
        // instances that are equal under equals always get the same hash.
        result = result * PRIME + (this.clientId == null ? 43 : this.clientId.hashCode());
        result = result * PRIME + (this.clientSecret == null ? 43 : this.clientSecret.hashCode());
        return result;
    }

    public String toString() {
        return TAG+"{hidden}";
    }

    public void writeToParcel(Parcel dest, int flags) {
        PairParcelHelper.writePair(this, dest, flags);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<ClientCredentials> CREATOR = PairParcelHelper.CREATOR;
}
