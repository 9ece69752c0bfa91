/*
 * Holds a server description that Gson reads from JSON, with Lombok generating accessors, equals,
 * a builder and an all-fields constructor. Parcel reading and writing are both delegated to
 * DetailParcels, so the field order on the wire is set there.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public final class PcsServerObject implements Parcelable {


    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("url")
    public String url;

    @SerializedName("partner")
    public String partner;

    @SerializedName("realm")
    public String realm;

    /**
     * Either rraVersion or rra_version is accepted as the JSON key for this value.
     */
    @SerializedName(value = "rraVersion", alternate = "rra_version")
    public String rraVersion;


    public static final Creator<PcsServerObject> CREATOR = DetailParcels.creator;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        DetailParcels.writeDetail(this, dest, flags);
    }

}
