/*
 * Describes one day's forecast as read by Gson, with the minimum and maximum temperatures as
 * floats and parceling delegated in both directions to FloatItemParcels.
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
public class PcsWeatherDayForecast implements Parcelable {

    @SerializedName("day")
    @NonNull
    public String day;

    @SerializedName("temp_min")
    public float tempMin;


    @SerializedName("temp_max")
    public float tempMax;

    @SerializedName("conditions")
    @NonNull
    public String conditions;


    @SerializedName("icon")
    @NonNull
    public String icon;




    public static final Creator<PcsWeatherDayForecast> CREATOR = FloatItemParcels.creator;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        FloatItemParcels.writeFloatItem(this, dest, flags);
    }

}
