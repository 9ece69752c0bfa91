/*
 * Carries an access token and its expiry data as Gson reads them, accepting several JSON spellings
 * for most keys, and parcels itself through ExtendedItemParcels. A hand-written Builder records
 * which fields were set, so build can fall back to the same defaults as the field initializers.
 * parseDateMillis turns a server timestamp string into epoch milliseconds.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public final class PcsTokenObject implements Parcelable {

    public static final String TAG = PcsTokenObject.class.getSimpleName();

    public String token = "";

    @SerializedName(
            value = "tokenType",
            alternate = "token_type"
    )
    public String tokenType = "";



    public String refresh = "";



    /**
     * The key may be expiresAt, expires-at or expires_at. The value stays a string, and
     * parseDateMillis can convert one in the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form.
     */
    @SerializedName(
            value = "expiresAt",
            alternate = {"expires-at", "expires_at"}
    )
    public String expiresAt = "";

    @SerializedName(
            value = "expiresIn",
            alternate = {"expires-in-seconds", "expires_in_seconds"}
    )
    public String expiresIn = "";




    /**
     * These numeric expiry values are not filled from the string fields anywhere in this class.
     * The builder passes its own copies straight through without a set-flag, so an unset value
     * stays 0.
     */
    public long expiresAtMilliseconds;

    public int expiresInSeconds;

    public long expiresInMilliseconds;




    @SerializedName(
            value = "username",
            alternate = "mUsername"
    )
    public String username = "";

    /**
     * This defaults to 2 unless the JSON or a constructor argument supplies another value.
     */
    @SerializedName(
            value = "version",
            alternate = "mVersion"
    )
    public int version = 2;

    @SerializedName(
            value = "realm",
            alternate = "mRealm"
    )
    public String realm = "";


    /**
     * Each call returns a fresh Builder with every has-flag false, so build yields all defaults
     * until setters are called.
     */
    public static Builder builder() {
        return new Builder();
    }



    /**
     * Parcel reading is delegated to ExtendedItemParcels, the same class writeToParcel below uses,
     * which keeps both directions in one place.
     */
    public static final Creator<PcsTokenObject> CREATOR = ExtendedItemParcels.creator;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ExtendedItemParcels.writeExtendedItem(this, dest, flags);
    }


    /**
     * Parses a timestamp in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z' as UTC.
     *
     * @param dateString the timestamp to parse
     * @return the time in epoch milliseconds, or 0 when the timestamp cannot be parsed
     */
    public static long parseDateMillis(String dateString) {
        // This stays 0 when parsing fails, which gives the documented fallback.
        long dateMillis = 0;
        // A new formatter is made on each call because SimpleDateFormat holds mutable parse state,
        // and this way that state is never shared between callers.
        final SimpleDateFormat serverFormat =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // The trailing 'Z' is matched literally, so parse as UTC
        try {
            Date expiresAtDate = serverFormat.parse(dateString);
            dateMillis = expiresAtDate.getTime();

        }catch(ParseException pe) {
            // The exception is discarded, so a malformed string returns the initial 0.
            pe.getMessage();
        }
        return dateMillis;
    }


    /**
     * Each setter stores its value and raises a matching has-flag. build reads the flags to tell
     * an explicitly set null apart from a value that was never set.
     */
    public static class Builder {
        public String token;
        public boolean hasToken;

        public String tokenType;
        public boolean hasTokenType;


        public String refresh;
        public boolean hasRefresh;

        public String expiresAt;
        public boolean hasExpiresAt;

        public String expiresIn;
        public boolean hasExpiresIn;

        public long expiresAtMilliseconds;

        public int expiresInSeconds;

        public long expiresInMilliseconds;

        public String username;
        public boolean hasUsername;

        public int version;
        public boolean hasVersion;

        public String realm;
        public boolean hasRealm;

        /**
         * Passing null still sets hasToken, so build keeps the null instead of falling back to "".
         */
        public Builder token(String token) {
            this.token = token;
            hasToken = true;
            return this;
        }

        public Builder tokenType(String tokenType) {
            this.tokenType = tokenType;
            hasTokenType = true;
            return this;
        }

        public Builder refresh(String refresh) {
            this.refresh = refresh;
            hasRefresh = true;
            return this;
        }

        public Builder expiresAt(String expiresAt) {
            this.expiresAt = expiresAt;
            hasExpiresAt = true;
            return this;
        }
        public Builder expiresIn(String expiresIn) {
            this.expiresIn = expiresIn;
            hasExpiresIn = true;
            return this;
        }


        public Builder username(String username) {
            this.username= username;
            hasUsername = true;
            return this;
        }

        public Builder realm(String realm) {
            this.realm = realm;
            hasRealm = true;
            return this;
        }

        public PcsTokenObject build() {
            // Values that were never set fall back to the same defaults as the field initializers
            String token = !hasToken ? "" : this.token;

            String tokenType = !hasTokenType ? "" : this.tokenType;


            String refresh = !hasRefresh ? "" : this.refresh;

            String expiresAt = !hasExpiresAt ? "" : this.expiresAt;

            String expiresIn = !hasExpiresIn ? "" : this.expiresIn;


            String username = !hasUsername ? "" : this.username;

            int version = !hasVersion ? 2 : this.version;

            String realm = !hasRealm ? "" : this.realm;

            // The arguments follow the field declaration order that Lombok's all-args constructor
            // uses. Reordering the class's fields would change that constructor's parameter order.
            return new PcsTokenObject(
                    token,
                    tokenType,
                    refresh,
                    expiresAt,
                    expiresIn,
                    this.expiresAtMilliseconds ,
                    this.expiresInSeconds,
                    this.expiresInMilliseconds,
                    username,
                    version,
                    realm);
        }


        /**
         * This shows the builder's raw fields, not the defaults that build would apply.
         */
        public String toString() {
            return "PcsTokenObject.PcsTokenObjectBuilder(token=" + this.token
                    + ", tokenType=" + this.tokenType
                    + ", refresh=" + this.refresh
                    + ", expiresAt=" + this.expiresAt
                    + ", expiresIn=" + this.expiresIn
                    + ", expiresAtMilliseconds=" + this.expiresAtMilliseconds
                    + ", expiresInSeconds=" + this.expiresInSeconds
                    + ", expiresInMilliseconds=" + this.expiresInMilliseconds
                    + ", username=" + this.username
                    + ", version=" + this.version
                    + ", realm=" + this.realm
                    + ")";
        }
    }
}
