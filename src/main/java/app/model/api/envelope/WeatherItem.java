/*
 * Holds a weather description and icon read by Gson. The description is marked deprecated but is
 * still compared, hashed, printed and parcelled. WeatherItemParcels writes the description and
 * then the icon, and its creator reads them back in that order into the two-argument constructor.
 * CREATOR exposes that creator to Android's parcel machinery.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class WeatherItem implements Parcelable {
    @SerializedName("description")
    @Deprecated
    public String description;

    @SerializedName("icon")
    public String icon;

    public WeatherItem(String description, String icon) {
        this.description = description;
        this.icon = icon;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WeatherItem)) return false;
        final WeatherItem other = (WeatherItem)o;
        if (this.description == null ? other.description != null : !this.description.equals(other.description)) return false;
        if (this.icon == null ? other.icon != null : !this.icon.equals(other.icon)) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.description == null ? 43 : this.description.hashCode());
        // A null field adds the constant 43, matching equals, which treats two nulls as a match.
        result = result * PRIME + (this.icon == null ? 43 : this.icon.hashCode());
        return result;
    }

    public String toString() {
        return "PcsWeatherItemObject(description=" + this.description + ", icon=" + this.icon + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        WeatherItemParcels.writeWeatherItem(this, dest, flags);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherItem> CREATOR = WeatherItemParcels.creator;
}
