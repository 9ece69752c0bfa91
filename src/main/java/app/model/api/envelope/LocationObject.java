/*
 * Models a location entry: an id, a description, a current-location flag, a site id, a username
 * and a version. Gson reads it under the current keys or under the alternate keys "mUsername" and
 * "mVersion". Instances come from the full constructor, from the builder, or from the
 * three-argument constructor, and the last two give a version of 2 by default. Equality and
 * hashing cover all six fields. ProviderParcelHelper handles both parcel writing and CREATOR.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class LocationObject implements Parcelable {
    @SerializedName("id")
    public String id;

    @SerializedName("description")
    public String description;

    @SerializedName("currentLocation")
    public boolean currentLocation;

    /**
     * Has no SerializedName, so under Gson's default naming policy it is mapped by its field name.
     */
    public String pulseSiteId;

    /**
     * Gson accepts "mUsername" as well as "username" when reading, but writes only "username".
     */
    @SerializedName(alternate = {"mUsername"}, value = "username")
    public String username;

    @SerializedName(alternate = {"mVersion"}, value = "version")
    public int version;

    public LocationObject(final String id,
                          final String description,
                          final boolean currentLocation,
                          final String pulseSiteId,
                          final String username,
                          final int version) {
        this.id = id;
        this.description = description;
        this.currentLocation = currentLocation;
        this.pulseSiteId = pulseSiteId;
        this.username = username;
        this.version = version;
    }

    public static LocationObjectBuilder builder() {
        return new LocationObjectBuilder();
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LocationObject)) return false;
        final LocationObject other = (LocationObject)o;
        if (this.id == null ? other.id != null : !this.id.equals(other.id)) return false;
        if (this.description == null ? other.description != null : !this.description.equals(other.description))
            return false;
        if (this.currentLocation != other.currentLocation) return false;
        if (this.pulseSiteId == null ? other.pulseSiteId != null : !this.pulseSiteId.equals(other.pulseSiteId))
            return false;
        if (this.username == null ? other.username != null : !this.username.equals(other.username)) return false;
        if (this.version != other.version) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.id == null ? 43 : this.id.hashCode());
        result = result * PRIME + (this.description == null ? 43 : this.description.hashCode());
        // Booleans hash to 79 or 97 and null strings to 43, and each field is folded in by
        // multiplying the running result by 59.
        result = result * PRIME + (this.currentLocation ? 79 : 97);
        result = result * PRIME + (this.pulseSiteId == null ? 43 : this.pulseSiteId.hashCode());
        result = result * PRIME + (this.username == null ? 43 : this.username.hashCode());
        result = result * PRIME + this.version;
        return result;
    }

    public String toString() {
        return "PcsLocationObject(id=" + this.id + ", description=" + this.description + ", currentLocation=" + this.currentLocation + ", pulseSiteId=" + this.pulseSiteId + ", username=" + this.username + ", version=" + this.version + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        ProviderParcelHelper.writeValues(this, dest, flags);
    }

    public int describeContents() { return 0; }

    public static final Parcelable.Creator<LocationObject> CREATOR =
            ProviderParcelHelper.CREATOR;

    /**
     * The builder's fields are public and assigned directly. version$set records whether version
     * was chosen, because an int cannot show absence. A caller that sets version = 5 without also
     * setting version$set = true still gets version 2 from build.
     */
    public static class LocationObjectBuilder {
        public String id;
        public String description;
        public boolean currentLocation;
        public String pulseSiteId;
        public String username;
        public boolean version$set;
        public int version;

        public LocationObject build() {
            // Copies into a local so the default is applied without changing the builder's own
            // field.
            int version = this.version;
            // Version defaults to 2 unless it was set explicitly.
            if (!version$set) {
                version = 2;
            }
            return new LocationObject(id, description, currentLocation, pulseSiteId, username, version);
        }

        public String toString() {
            return "PcsLocationObject.PcsLocationObjectBuilder(id=" + this.id + ", description=" + this.description + ", currentLocation=" + this.currentLocation + ", pulseSiteId=" + this.pulseSiteId + ", username=" + this.username + ", version=" + this.version + ")";
        }
    }

    /**
     * Leaves pulseSiteId and username null and sets version to 2, the same default the builder
     * uses.
     */
    public LocationObject(final String id,
                          final String description,
                          final boolean currentLocation) {
        this.id = id;
        this.description = description;
        this.currentLocation = currentLocation;
        this.version = 2;
    }
}
