/*
 * Turns a failed request's Throwable into a flat, parcelable error record. The Throwable
 * constructor calls populateFromThrowable, which walks down the cause chain to the first Volley
 * error and labels it by subclass. It then takes the status, headers and a JSON detail from that
 * error's network response. formatDetails and formatDetailsWithSuffix build short log lines from
 * the stored fields, and parceling is handed to NotificationParcels.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Map;

import lombok.EqualsAndHashCode;

import org.json.JSONException;
import org.json.JSONObject;
import app.text.DisplayText;
import com.android.volley.Response;

@EqualsAndHashCode
public final class PulseApiError implements Parcelable {
    public static final String TAG = PulseApiError.class.getName();

    public String errorType;

    public int statusCode;

    public String responseSource;

    public String rraErrorCode;

    public String rraErrorMsg;

    public String restErrorMsg;

    public String errorMsg;

    public boolean isNetworkError;

    public boolean isTimeoutError;

    /**
     * With a null error every field keeps its default: null strings, statusCode 0 and both flags
     * false.
     */
    public PulseApiError(Throwable error) {
        if (error != null) {
            this.populateFromThrowable(error);
        }

    }

    /**
     * Only a VolleyError fills fields; any other Throwable recurses into its cause. The check
     * against the error itself stops a Throwable that names itself as its cause from looping. A
     * plain exception with no cause leaves everything unchanged.
     */
    public final void populateFromThrowable(Throwable error) {
        if (error instanceof VolleyError) {
            this.errorMsg = error.getMessage();
            // NoConnectionError is a subclass of Volley's NetworkError, so it has to be tested
            // first, or it would be labelled NetworkError.
            if (error instanceof NoConnectionError) {
                this.errorType = "NoConnectionError";
                this.isNetworkError = true;
                this.isTimeoutError = false;
            } else if (error instanceof NetworkError) {
                this.errorType = "NetworkError";
                this.isNetworkError = true;
                this.isTimeoutError = false;
            } else if (error instanceof ServerError) {
                this.errorType = "ServerError";
            } else if (error instanceof AuthFailureError) {
                this.errorType = "AuthFailureError";
            } else if (error instanceof ParseError) {
                this.errorType = "ParseError";
            } else if (error instanceof TimeoutError) {
                this.errorType = "TimeoutError";
                this.isNetworkError = false;
                this.isTimeoutError = true;
            } else {
                this.errorType = "Other";
            }

            // When Volley supplies no network response, statusCode stays 0 and the header and body
            // fields stay null.
            NetworkResponse networkResponse = ((VolleyError) error).networkResponse;
            if (networkResponse != null) {
                this.statusCode = networkResponse.statusCode;
                Map<String, String> headers = networkResponse.headers;
                if (headers != null) {
                    this.responseSource = headers.get("X-Android-Response-Source");
                    this.rraErrorCode = headers.get("X-icErrorCode");
                    this.restErrorMsg = headers.get("X-error");
                }

                // The body is decoded with the platform default charset and parsed as a JSON
                // object. Only its detail entry is kept, and a missing entry passes null to
                // DisplayText.format. A body that is not a JSON object is ignored, so rraErrorMsg
                // stays as it was.
                if (networkResponse.data != null) {
                    try {
                        JSONObject dataJSON = new JSONObject(new String(networkResponse.data));
                        this.rraErrorMsg = DisplayText.format(dataJSON.optString("detail", null));
                    } catch (JSONException exception) {

                    }
                }
            }

            formatDetails();
        } else if (error != error.getCause() && error.getCause() != null) {
            this.populateFromThrowable(error.getCause());
        }
    }

    public PulseApiError(final String errorType, final int statusCode, final String responseSource, final String rraErrorCode, final String rraErrorMsg, final String restErrorMsg, final String errorMsg, final boolean isNetworkError, final boolean isTimeoutError) {
        this.errorType = errorType;
        this.statusCode = statusCode;
        this.responseSource = responseSource;
        this.rraErrorCode = rraErrorCode;
        this.rraErrorMsg = rraErrorMsg;
        this.restErrorMsg = restErrorMsg;
        this.errorMsg = errorMsg;
        this.isNetworkError = isNetworkError;
        this.isTimeoutError = isTimeoutError;
    }

    /**
     * Null fields print as the word null, so a timeout with no response gives "[TimeoutError] 0
     * (null) null : null".
     */
    public String formatDetails() {
        return "[" + this.errorType + "] " + this.statusCode + " (" + this.responseSource + ") " + this.rraErrorCode + " : " + this.rraErrorMsg;
    }

    /**
     * Uses the same prefix as formatDetails, but the caller's suffix takes the place of the error
     * code and message.
     */
    public String formatDetailsWithSuffix(String suffix) {
        return "[" + this.errorType + "] " + this.statusCode + " (" + this.responseSource + ") " + suffix;
    }

    @Override
    public String toString() {
        return "PulseAPIError(errorType=" + this.errorType + ", statusCode=" + this.statusCode + ", responseSource=" + this.responseSource + ", rraErrorCode=" + this.rraErrorCode + ", rraErrorMsg=" + this.rraErrorMsg + ", restErrorMsg=" + this.restErrorMsg + ", errorMsg=" + this.errorMsg + ", isNetworkError=" + this.isNetworkError + ", isTimeoutError=" + this.isTimeoutError + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        NotificationParcels.write(this, dest, flags);
    }

    public static final Parcelable.Creator<PulseApiError> CREATOR = NotificationParcels.creator;
}
