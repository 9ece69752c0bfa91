/*
 * Writes a WeatherItem's description and icon as two strings and rebuilds the item by reading them
 * back in the same order. WeatherItem's writeToParcel and its CREATOR both point here, so this
 * class alone defines that parcel layout.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class WeatherItemParcels {
    public static void writeWeatherItem(final WeatherItem weatherItem, final Parcel dest, final int flags) {
        dest.writeString(weatherItem.description);
        dest.writeString(weatherItem.icon);
    }

    public static final Parcelable.Creator<WeatherItem> creator =
            new Parcelable.Creator<WeatherItem>() {
        @Override
        public WeatherItem createFromParcel(final Parcel in) {
            return new WeatherItem(
                    in.readString(),
                    in.readString());
        }

        @Override
        public WeatherItem[] newArray(int size) {
            return new WeatherItem[size];
        }
    };
}
