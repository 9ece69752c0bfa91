/*
 * Writes a PcsWeatherHourlyForecast as hour, day of the year, condition, icon and temperature,
 * which is two ints, two strings and then a float. The creator reads the values in that same order
 * and types straight into the constructor, so the two sides must stay in step or values land in
 * the wrong fields.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class LocationPairParcels {
    public static void writeLocationPair(final PcsWeatherHourlyForecast locationPair, final Parcel dest, final int flags) {
        dest.writeInt(locationPair.hour);
        dest.writeInt(locationPair.dayOfTheYear);
        dest.writeString(locationPair.condition);
        dest.writeString(locationPair.icon);
        dest.writeFloat(locationPair.temp);
    }

    public static final Parcelable.Creator<PcsWeatherHourlyForecast> creator =
            new Parcelable.Creator<PcsWeatherHourlyForecast>() {
        @Override public PcsWeatherHourlyForecast createFromParcel(final Parcel in) {
            return new PcsWeatherHourlyForecast(
                    in.readInt(),
                    in.readInt(),
                    in.readString(),
                    in.readString(),
                    in.readFloat());
        }

        @Override public PcsWeatherHourlyForecast[] newArray(final int size) {
            return new PcsWeatherHourlyForecast[size];
        }
    };
}
