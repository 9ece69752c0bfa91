/*
 * Holds minimum client versions for iOS, Android and a third platform keyed
 * "minMobileVersionFire", plus a timestamp, which Gson reads under current or alternate keys.
 * isOlderThan compares a given version string with minVerAndroid one dot-separated token at a
 * time. For each token it uses isNumeric to choose between integer comparison and case-insensitive
 * text comparison. Equality and hashing cover all four fields, and TokenParcelHelper handles
 * parceling. The builder turns an unset minVerIos into an empty string.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class MinClientVersion implements Parcelable {
    @SerializedName(alternate = {"minMobileVersionIos"}, value = "minVerIos")
    public String minVerIos;

    @SerializedName(alternate = {"minMobileVersionAndroid"}, value = "minVerAndroid")
    public String minVerAndroid;

    /**
     * Accepts only the one key, with no alternate, unlike the iOS and Android fields.
     */
    @SerializedName("minMobileVersionFire")
    public String minVerAmazon;

    @SerializedName(alternate = {"mTimestamp"}, value = "timestamp")
    public long timestamp;

    public MinClientVersion(final String minVerIos,
                            final String minVerAndroid,
                            final String minVerAmazon, final long timestamp) {
        this.minVerIos = minVerIos;
        this.minVerAndroid = minVerAndroid;
        this.minVerAmazon = minVerAmazon;
        this.timestamp = timestamp;
    }

    public static MinClientVersionBuilder builder() {
        return new MinClientVersionBuilder();
    }

    /**
     * Checks whether a String is a whole number made of ASCII digits, optionally preceded by '-'.
     * <code>null</code>, an empty String and a lone '-' return <code>false</code>.
     */
    public static boolean isNumeric(final String str) {
        if (str == null) {
            return false;
        }
        final int sz = str.length();
        if (sz == 0) return false;
        int i = 0;
        if (str.charAt(0) == '-') {
            if (sz == 1) return false;
            i = 1;
        }
        // Characters at or below '/' or at or above ':' fall outside '0' to '9' in ASCII. So "12a"
        // fails at 'a', while "-7" passes because the sign was skipped.
        for (; i < sz; i++) if (str.charAt(i) <= '/' || str.charAt(i) >= ':') return false;
        return true;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MinClientVersion)) return false;
        final MinClientVersion other = (MinClientVersion)o;
        if (this.minVerIos == null ? other.minVerIos != null : !this.minVerIos.equals(other.minVerIos)) return false;
        if (this.minVerAndroid == null ? other.minVerAndroid != null : !this.minVerAndroid.equals(other.minVerAndroid))
            return false;
        if (this.minVerAmazon == null ? other.minVerAmazon != null : !this.minVerAmazon.equals(other.minVerAmazon)) return false;
        if (this.timestamp != other.timestamp) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.minVerIos == null ? 43 : this.minVerIos.hashCode());
        result = result * PRIME + (this.minVerAndroid == null ? 43 : this.minVerAndroid.hashCode());
        result = result * PRIME + (this.minVerAmazon == null ? 43 : this.minVerAmazon.hashCode());
        final long $timestamp = this.timestamp;
        // Folds the 64-bit timestamp into an int by XOR-ing its high 32 bits into its low 32 bits.
        result = result * PRIME + (int)($timestamp >>> 32 ^ $timestamp);
        return result;
    }

    public String toString() {
        return "PcsMinClientVerObject(minVerIos=" + this.minVerIos + ", minVerAndroid=" + this.minVerAndroid + ", minVerAmazon=" + this.minVerAmazon + ", timestamp=" + this.timestamp + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        TokenParcelHelper.writeValues(this, dest, flags);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MinClientVersion> CREATOR =
            TokenParcelHelper.CREATOR;

    /**
     * Returns whether the given version is lower than the minimum Android version.
     */
    public boolean isOlderThan(String version) {
        // A null version, or a null minimum below, becomes "0.0". A null version against a minimum
        // of "1.2" compares 0 with 1 and returns true.
        if (version == null) version = "0.0";
        final String localVersion;
        if (this.minVerAndroid == null) localVersion = "0.0";
        else localVersion = this.minVerAndroid;
        final String[] versionTokens = localVersion.split("\\.");
        final String[] updateTokens = version.split("\\.");
        // Only as many tokens as the minimum has are compared. Missing tokens in the given version
        // count as "0", and extra ones are ignored. A minimum of "2.1.3" against "2.1" compares 0
        // with 3 and returns true; a minimum of "2.1" against "2.1.5" matches both tokens and
        // returns false.
        for (int i = 0; i < versionTokens.length; i++) {
            final String local = versionTokens[i];
            String update;
            if (i < updateTokens.length) update = updateTokens[i];
            else update = "0";
            // Numeric tokens compare as integers, so "10" ranks above "9", and a minimum of "3.10"
            // against "3.9" returns true. If either token is not numeric, compareToIgnoreCase
            // orders them by character, so "1b" against a minimum of "1a" gives a positive rc and
            // returns false.
            if (MinClientVersion.isNumeric(local) && MinClientVersion.isNumeric(update)) {
                final int localInt = Integer.parseInt(local);
                final int updateInt = Integer.parseInt(update);
                if (updateInt < localInt) {
                    return true;
                } else if (updateInt > localInt) {
                    return false;
                } /* else equal */
            } else {
                final int rc = update.compareToIgnoreCase(local);
                if (rc < 0) {
                    return true;
                } else if (rc > 0) {
                    return false;
                } /* else equal */
            }
        }
        // Reached only when every compared token is equal, so a version equal to the minimum does
        // not count as older.
        return false; /* equal */
    }

    /**
     * minVerIos$set must be set together with minVerIos, or build replaces minVerIos with an empty
     * string. The other fields have no flag, so an unset minVerAndroid or minVerAmazon stays null
     * and timestamp stays 0.
     */
    public static class MinClientVersionBuilder {
        public String minVerIos;
        public boolean minVerIos$set;
        public String minVerAndroid;
        public String minVerAmazon;
        public long timestamp;

        public MinClientVersion build() {
            String minVerIos = this.minVerIos;
            if (!minVerIos$set) minVerIos = "";
            return new MinClientVersion(minVerIos, minVerAndroid, minVerAmazon, timestamp);
        }

        public String toString() {
            return "PcsMinClientVerObject.PcsMinClientVerObjectBuilder(minVerIos=" + this.minVerIos + ", minVerAndroid=" + this.minVerAndroid + ", minVerAmazon=" + this.minVerAmazon + ", timestamp=" + this.timestamp + ")";
        }
    }
}
