/*
 * Keeps the payload's metadata, an access token string and an integer client version, under the
 * access_token and client_version JSON keys. Parcelling hands the whole object to EntryParcel, and
 * reading uses EntryParcel.CREATOR.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;

/**
 * Contains meta data from the complete Nest data.
 */
@EqualsAndHashCode
public final class NestMetaData implements Parcelable {

    @SerializedName("access_token")
    public String accessToken;

    /**
     * Because this is a primitive int, a missing key leaves 0 rather than null.
     */
    @SerializedName("client_version")
    public int clientVersion;

    public NestMetaData(String accessToken, int clientVersion)    {
        this.accessToken = accessToken;
        this.clientVersion = clientVersion;
    }

    @Override
    public String toString() {
        return "NestMetaDataObject(accessToken=" + accessToken + ", clientVersion=" + clientVersion + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        EntryParcel.writeEntry(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NestMetaData> CREATOR = EntryParcel.CREATOR;
}
