/*
 * Sends one device command as a PUT with a bearer token and a JSON body, and reports the outcome
 * as a string to success or error callbacks. On a first call sendCommand stores its arguments in
 * public fields; when a 307 answer carries an acceptable Location, the error listener sets
 * redirected and redirectUrl and calls sendCommand again, which then reuses the stored fields and
 * targets the new URL. Error text is chosen from the status code, a parsed error body or the
 * connection state, and the class also holds a streaming listener and can stop the shared
 * streaming reader.
 */
package app.net;

import app.model.api.envelope.PcsProviderNestToken;
import app.model.streaming.NestCompleteData;
import app.model.streaming.NestErrorMsg;
import app.command.parameter.ActionCommand;
import app.nest.stream.NestDataListener;
import app.nest.stream.NestRestStreamingManager;
import app.nest.stream.ReaderStopper;
import app.util.StringUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import rx.functions.Action1;
import org.json.JSONException;
import org.json.JSONObject;

public final class NestCommandService extends BaseApiClient {

    public String redirectUrl = "";
    /**
     * Set when a 307 is followed and cleared on success and on HTTP error responses; while set,
     * sendCommand keeps its stored fields and posts to redirectUrl.
     */
    public boolean redirected = false;
    public ActionCommand endpoint;
    public PcsProviderNestToken session = new PcsProviderNestToken();
    public Map<String, String> params = new HashMap<>();
    public Action1<String> successCallback;
    public Action1<String> errorCallback;
    public NestDataListener requestCallback;

    public NestCommandService(NetworkStack networkStack) {
        super(networkStack);
    }

    /**
     * The stream's data and errors go to the given callbacks through a StreamingCallbackAdapter.
     */
    public void setRequestCallback(Action1<NestCompleteData> success, Action1<String> error) {
        this.requestCallback = new StreamingCallbackAdapter(this, success, error);
    }

    public NestDataListener getRequestCallback() {
        return requestCallback;
    }

    /**
     * Closes the open stream and drops the callbacks.
     */
    public void shutdownService() {
        // The stop runs later on the manager's background handler, so the listener below is
        // dropped before the reader has necessarily stopped.
        final NestRestStreamingManager manager = NestRestStreamingManager.getInstance();
        manager.backgroundHandler.post(new ReaderStopper(manager));
        this.requestCallback = null;
    }

    // Return a friendly message for a Volley error
    public final String errorMessage(VolleyError error) {
        // Reads networkResponse without a null check, so callers must pass an error that carries a
        // response, as every call in this class does. Status 429 gets the rate-limit text ending
        // "(429)"; any other code, such as 503, gets the generic text ending "(503)".
        final int statusCode = error.networkResponse.statusCode;
        String errorMsg;
        if (statusCode == 429) {
            errorMsg = "The previous Nest command failed because the Nest command rate limit has been reached."
                    + " Please try again in a few minutes. (" + statusCode + ")";
        } else {
            errorMsg = "A problem occurred while interacting with the Nest device."
                    + " Please try again in a few minutes." + " (" + statusCode + ")";
        }
        return errorMsg;
    }

    // Resolve a redirect location against the request URL, keeping only HTTPS targets
    private static String resolveRedirect(String baseUrl, String location) {
        // A missing Location header yields null, which the caller treats as a failed redirect.
        if (location == null) {
            return null;
        }
        try {
            // A relative location such as a bare path takes its scheme and host from baseUrl; an
            // absolute one replaces them, so an http target or one without a host returns null.
            URI target = new URI(baseUrl).resolve(location.trim());
            return "https".equalsIgnoreCase(target.getScheme()) && target.getHost() != null
                    ? target.toString()
                    : null;
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Runs once per attempt: a first call records its arguments, while a repeat is entered from
     * the error listener with redirected already true. The action argument is not stored and is
     * passed through unchanged on a repeat.
     */
    public void sendCommand(PcsProviderNestToken session,
                            String action,
                            ActionCommand endpoint,
                            Map<String, String> params,
                            Action1<String> success,
                            Action1<String> error) {

        // On a redirect repeat the fields are left untouched, so the recursive call passes back
        // the stored values. A null session becomes a fresh token, so this.session is never null
        // below.
        if (!redirected) {
            if (session != null) {
                this.session = session;
            } else {
                this.session = new PcsProviderNestToken();
            }
            this.endpoint = endpoint;
            this.params = params;
            this.successCallback = success;
            this.errorCallback = error;
        }

        JSONObject cmdParams = new JSONObject();
        // Every entry is put under the action key, not the entry key, so the body holds one field
        // and a later entry replaces an earlier one; an empty map gives the body {}.
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();

        Map.Entry<String, String> pair;
        while (it.hasNext()) {
            pair = it.next();
            try {
                // Fahrenheit temperatures are sent as whole numbers, Celsius ones as decimals
                switch (action) {
                    case "target_temperature_f":
                    case "target_temperature_high_f":
                    case "eco_temperature_high_f":
                    case "target_temperature_low_f":
                    case "eco_temperature_low_f":
                        // "72" becomes 72, but a decimal such as "72.5" makes parseLong throw
                        // NumberFormatException, which the JSONException catch below does not
                        // catch, so it leaves sendCommand.
                        cmdParams.put(action, Long.parseLong(pair.getValue()));
                        break;

                    case "target_temperature_c":
                    case "target_temperature_high_c":
                    case "eco_temperature_high_c":
                    case "target_temperature_low_c":
                    case "eco_temperature_low_c":
                        cmdParams.put(action, (Double.parseDouble(pair.getValue())));
                        break;

                    case "fan_timer_active":
                        // Only "on" in any case gives true; "off", other text or null give false.
                        cmdParams.put(action, "on".equalsIgnoreCase(pair.getValue()));
                        break;

                    default:
                        cmdParams.put(action, pair.getValue());
                        break;
                }
            } catch (JSONException e) {
                // put rejects a non-finite double, so a Celsius value of "NaN" is logged here and
                // that entry is left out while the loop goes on.
                e.printStackTrace();
            }
        }

        // String.format with no arguments returns its text unchanged, so a first attempt targets
        // the fixed host plus endpoint.action; a repeat uses the stored redirect target instead.
        String requestUrl = redirected
                ? redirectUrl
                : "https://" + String.format("developer-api.nest.com") + endpoint.action;

        String reqHeader = "Bearer " + this.session.accessToken;

        String requestBody = cmdParams.toString();

        // redirected is cleared before the caller's callback runs, so a new command started from
        // that callback records its own arguments.
        Action1<String> onResponse = (String response) -> {
            redirected = false;
            success.call(response);
        };

        // Set response and error listeners
        Response.Listener<String> listener = value -> {
            onResponse.call(value);
        };

        // Set response and error listeners
        Response.ErrorListener errorListener = volleyError -> {
            if (volleyError.networkResponse != null) {

                NestErrorMsg.ErrorMsgBuilder errorMsgBuilder = NestErrorMsg.builder();
                NetworkResponse networkResponse = volleyError.networkResponse;

                int statusCode = networkResponse.statusCode;
                // A temporary redirect repeats the command at the given location
                if (statusCode == 307) {
                    // requestUrl is this attempt's URL, so along a chain of redirects a relative
                    // Location resolves against the previous target.
                    String redirectUrl = resolveRedirect(requestUrl, networkResponse.headers.get("Location"));
                    if (redirectUrl != null) {
                        redirected = true;
                        this.redirectUrl = redirectUrl;
                        // Because redirected is now true, the nested call skips storing arguments
                        // and posts the same body to redirectUrl with the stored token and
                        // callbacks.
                        sendCommand(this.session, action, this.endpoint, this.params, this.successCallback, errorCallback);
                    } else {
                        redirected = false;
                        error.call(errorMessage(volleyError));
                    }
                } else {
                    redirected = false;
                    byte[] rawData = volleyError.networkResponse.data;

                    // An undecodable or non-JSON body is only logged, leaving the builder empty so
                    // the fallbacks below apply.
                    try {
                        String data = new String(rawData, "UTF-8");
                        if (!StringUtils.isNullOrEmpty(data)) {
                            NestErrorMsg nest_error = new Gson().fromJson(data, NestErrorMsg.class);
                            errorMsgBuilder = NestErrorMsg.builder()
                                    .error(nest_error.error)
                                    .type(nest_error.type)
                                    .message(nest_error.message)
                                    .instance(nest_error.instance);
                        }
                    } catch (UnsupportedEncodingException | JsonParseException e) {
                        e.printStackTrace();
                    }

                    NestErrorMsg nest_error = errorMsgBuilder.statusCode(statusCode).build();
                    String errorMsg;

                    // 429 always gets the rate-limit text; otherwise the body's message wins, then
                    // its error, then the generic text with the code. For example a 400 whose body
                    // has only an error field returns that error.
                    if (volleyError.networkResponse.statusCode == 429) {
                        errorMsg = errorMessage(volleyError);
                    } else {
                        if (nest_error.message != null) {
                            errorMsg = nest_error.message;
                        } else if (nest_error.error != null) {
                            errorMsg = nest_error.error;
                        } else {
                            errorMsg = errorMessage(volleyError);
                        }
                    }
                    error.call(errorMsg);
                }

            } else {
                // Without an HTTP response the failure is at transport level: no connection gets a
                // fixed text, anything else its localized message or the generic text without a
                // code.
                if (volleyError instanceof NoConnectionError) {
                    error.call("No Internet Connection.");
                } else {
                    error.call(volleyError.getLocalizedMessage() != null
                            ? volleyError.getLocalizedMessage()
                            : "A problem occurred while interacting with the Nest device. Please try again in a few minutes.");
                }
            }
        };

        // Build a JSON object request
        JsonPostRequest movieReq = new JsonPostRequest(
                Request.Method.PUT,
                requestUrl,
                String.class,
                reqHeader,
                requestBody, listener, errorListener);

        deliverIfAuthorized(movieReq, "TAG_NEST_PERFORM_CMD");
    }
}
