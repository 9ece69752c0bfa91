/*
 * Holds an error reply from Nest: four strings that Gson fills from the error, type, message and
 * instance keys, plus a statusCode integer with no key annotation. Instances come from the
 * constructor or the Lombok builder. Parcel writing and reading both go through
 * QuadStringIntCreators, so the field order those helpers use sets the parcel layout.
 */
package app.model.streaming;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.EqualsAndHashCode;

/**
 * POJO for the Nest error object returned in the event of failure.
 */
@EqualsAndHashCode
@Builder(builderClassName = "ErrorMsgBuilder")
public final class NestErrorMsg implements Parcelable {

    public NestErrorMsg(String error, String type, String message, String instance, int statusCode) {
        this.error = error;
        this.type = type;
        this.message = message;
        this.instance = instance;
        this.statusCode = statusCode;
    }


    @SerializedName("error")
    public String error;

    @SerializedName("type")
    public String type;

    @SerializedName("message")
    public String message;

    @SerializedName("instance")
    public String instance;

    public int statusCode;

    @Override
    public String toString() {
        return "NestErrorMsgObject(error=" + error + ", type=" + type + ", message=" + message + ", instance="
                + instance + ", statusCode=" + statusCode + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        QuadStringIntCreators.writeQuadToParcel(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NestErrorMsg> CREATOR = QuadStringIntCreators.CREATOR;

    /**
     * The public fields mirror the outer class one for one, and toString prints them in the same
     * order as the outer toString.
     */
    public static class NestErrorMsgBuilder {
        public String error;
        public String type;
        public String message;
        public String instance;
        public int statusCode;

        @Override
        public String toString() {
            return "NestErrorMsgObject.NestErrorMsgObjectBuilder(error=" + error + ", type=" + type + ", message="
                    + message + ", instance=" + instance + ", statusCode=" + statusCode + ")";
        }
    }

}
