/*
 * Pairs a service profile name with an integer level read by Gson, and hands parceling in both
 * directions to PairParcels.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * With force = true, Lombok can emit a no-argument constructor next to the all-fields one by
 * setting the final fields to null and 0.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor(force = true)
public final class PcsServiceProfileObject implements Parcelable {

    @SerializedName("serviceProfile")
    public final String serviceProfile;

    @SerializedName("level")
    public final int level;



    public static final Creator<PcsServiceProfileObject> CREATOR =
            PairParcels.creator;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PairParcels.writePair(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
