/*
 * Describes one hour's forecast, keyed by hour and day of the year, as read by Gson and parceled
 * through LocationPairParcels in both directions.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class PcsWeatherHourlyForecast implements  Parcelable {

    @SerializedName("hour")
    public int hour;


    @SerializedName("day_of_the_year")
    public int dayOfTheYear;


    @SerializedName("condition")
    @NonNull
    public String condition;

    @SerializedName("icon")
    @NonNull
    public String icon;

    @SerializedName("temp")
    public float temp;


    public static final Creator<PcsWeatherHourlyForecast> CREATOR =
            LocationPairParcels.creator;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        LocationPairParcels.writeLocationPair(this, dest, flags);
    }
}
