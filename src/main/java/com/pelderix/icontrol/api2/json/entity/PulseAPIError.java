package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Map;

import lib.text.common.util.TextFormatter;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

import paperparcel.PaperParcel;

@PaperParcel
@EqualsAndHashCode
@ToString
public final class PulseAPIError implements Parcelable {

    public static final String CLASS_NAME = PulseAPIError.class.getName();

    // Exception's fields
    public String errorType; // error type e.g.: ParseError, AuthFailureError...
    public int statusCode; // response status code
    public String responseSource; // response source header
    public String rraErrorCode; // X-icErrorCode header
    public String rraErrorMsg; // error detail from server in the response content (JSON body)
    public String restErrorMsg; // X-error header containing an error message
    public String errorMsg; // exception error message
    public boolean isNetworkError; // is network error occurred?
    public boolean isTimeoutError; // is timeout error occurred?

    /**
     * A null throwable leaves every field at its Java default: strings null, statusCode 0, and
     * both flags false.
     */
    public PulseAPIError(Throwable t) {
        if (t != null) {
            parseThrowable(t);
        }
    }

    public PulseAPIError(String errorType, int statusCode, String responseSource, String rraErrorCode, String rraErrorMsg, String restErrorMsg, String errorMsg, boolean isNetworkError, boolean isTimeoutError) {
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

    public String buildMessage() {
        StringBuilder sb = new StringBuilder();
        // Null parts print as "null". For example, a ServerError with status 500 and no headers or
        // body gives "[ServerError] 500 (null) null : null".
        sb.append("[").append(errorType).append("] ").append(statusCode).append(" (")
                .append(responseSource).append(") ")
                .append(rraErrorCode).append(" : ").append(rraErrorMsg);

        return sb.toString();
    }

    /**
     * parse information from a throwable
     *
     * @param throwable is a error which occurred
     */
    public final void parseThrowable(Throwable throwable) {
        // Only a VolleyError fills in fields. Any other throwable is unwrapped through getCause
        // until a VolleyError is found or the chain ends, and then nothing is set.
        if (throwable instanceof VolleyError) {
            VolleyError ve = (VolleyError) throwable;
            errorMsg = throwable.getMessage();

            // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
            // first or it would be reported as a plain NetworkError.
            if (throwable instanceof NoConnectionError) {
                errorType = "NoConnectionError";
                isNetworkError = true;
                isTimeoutError = false;
            } else if (throwable instanceof NetworkError) {
                // In the branches below without assignments, isNetworkError and
                // isTimeoutError keep their current values, which are false on a fresh instance.
                errorType = "NetworkError";
                isNetworkError = true;
                isTimeoutError = false;
            } else if (throwable instanceof ServerError) {
                errorType = "ServerError";
            } else if (throwable instanceof AuthFailureError) {
                errorType = "AuthFailureError";
            } else if (throwable instanceof ParseError) {
                errorType = "ParseError";
            } else if (throwable instanceof TimeoutError) {
                errorType = "TimeoutError";
                isNetworkError = false;
                isTimeoutError = true;
            } else {
                errorType = "Other";
            }

            // Without a network response, statusCode stays 0 and the header and body fields keep
            // their previous values.
            if (ve.networkResponse != null) {
                statusCode = ve.networkResponse.statusCode;

                Map<String, String> headers = ve.networkResponse.headers;

                if (headers != null) {
                    responseSource = headers.get("X-Android-Response-Source");
                    // get ic error code
                    rraErrorCode = headers.get("X-icErrorCode");
                    restErrorMsg = headers.get("X-error");
                }

                if (ve.networkResponse.data != null) {
                    try {
                        // The body is decoded with the platform default charset. A body that is
                        // not JSON is ignored, leaving rraErrorMsg unchanged. A missing "detail"
                        // key passes null to the formatter.
                        JSONObject result = new JSONObject(new String(ve.networkResponse.data));
                        // Read the error detail from the detail attribute
                        rraErrorMsg = TextFormatter.format(result.optString("detail", null));
                    } catch (JSONException ignored) {
                    }
                }
            }

            buildMessage();
        } else if (throwable != throwable.getCause() && throwable.getCause() != null) {
            parseThrowable(throwable.getCause());
        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        PaperParcelPulseAPIError.writeToParcel(this, parcel, flags);
    }

    public static final Creator<PulseAPIError> CREATOR = PaperParcelPulseAPIError.CREATOR;
}
