/*
 * Writes a PcsWeatherDayForecast as day, minimum temperature, maximum temperature, conditions and
 * icon, and the creator reads them back in that order straight into the constructor. The two
 * floats sit between the strings, so any change to the order or types on one side must be made on
 * the other too, or later reads return the wrong values.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class FloatItemParcels {
    public static void writeFloatItem(final PcsWeatherDayForecast floatItem, final Parcel dest, final int flags) {
        dest.writeString(floatItem.day);
        dest.writeFloat(floatItem.tempMin);
        dest.writeFloat(floatItem.tempMax);
        dest.writeString(floatItem.conditions);
        dest.writeString(floatItem.icon);
    }

    public static final Parcelable.Creator<PcsWeatherDayForecast> creator =
            new Parcelable.Creator<PcsWeatherDayForecast>() {
        @Override
        public PcsWeatherDayForecast createFromParcel(final Parcel in) {
            return new PcsWeatherDayForecast(
                    in.readString(),
                    in.readFloat(),
                    in.readFloat(),
                    in.readString(),
                    in.readString());
        }

        @Override
        public PcsWeatherDayForecast[] newArray(int size) {
            return new PcsWeatherDayForecast[size];
        }
    };
}
