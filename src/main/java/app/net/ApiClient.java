package app.net;

import app.command.parameter.ActionCommand;
import app.dashboard.model.ActionCommandAcknowledgement;
import app.dashboard.model.LoginObject;
import app.dashboard.model.LogoutObject;
import app.dashboard.model.PulseApiError;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Action2;

/**
 * Client of the portal web API. The selected server gives baseUrl and partner, the first updates
 * answer gives the action path that every device command is posted under.
 */
public final class ApiClient extends BaseApiClient
{
    public String baseUrl = "";
    public String partner;
    public String version = "6.0";
    public String apiPath = "";
    public String picturesUrl;
    public String baseImageUrl;
    public String username;
    public String securityToken;
    public String clientId;
    public Map<String, String> queryParams;

    public ApiClient(final NetworkStack networkStack) {
        super(networkStack);
    }

    public void setUrl(final String url) {
        this.baseUrl = url == null ? "" : url;
        this.picturesUrl = this.baseUrl;
        this.baseImageUrl = this.baseUrl;
    }

    public void setPartner(final String partner) {
        this.partner = partner;
    }

    /**
     * Portal paths live under "/ng/"; a URI that lacks it gets it in front.
     */
    public void setActionUri(final String actionUri) {
        String path = "";
        if (actionUri.length() > 4 && !actionUri.startsWith("/ng/")) {
            path = "/ng/";
        }
        this.apiPath = path + actionUri;
    }

    public void addToRequestQueue(final Request<?> request, final String tag) {
        request.setTag(tag);
        deliverResult(request, tag);
    }

    /**
     * The login answer carries the security token in its detail.
     */
    public void handleLoginResponse(final String username, final String password, final Action1<String> onSuccess, final LoginObject response) {
        this.username = username;
        this.securityToken = response.detail;
        onSuccess.call(response.detail);
    }

    /**
     * Posts a command the server described; the params go as the form body.
     */
    public void executeCommand(final ActionCommand command, final Map<String, String> params, final Action1<ActionCommandAcknowledgement> onSuccess, final Action1<PulseApiError> onFailure) {
        final AuthenticatedJsonRequest<ActionCommandAcknowledgement> request = new AuthenticatedJsonRequest<>(Request.Method.POST, this.baseUrl + this.apiPath + command.action,
                ActionCommandAcknowledgement.class, new Gson(), onSuccess::call, error -> deliverError(onFailure, error), this.username, null, this.securityToken);
        request.headers = params;
        addToRequestQueue(request, command.name);
    }

    /**
     * Like executeCommand, but the answer reaches onSuccess as text.
     */
    public void postCommand(final ActionCommand command, final Map<String, String> params, final Action1<String> onSuccess, final Action1<PulseApiError> onFailure) {
        final AuthenticatedJsonRequest<String> request = new AuthenticatedJsonRequest<>(Request.Method.POST, this.baseUrl + this.apiPath + command.action,
                String.class, new Gson(), onSuccess::call, error -> deliverError(onFailure, error), this.username, null, this.securityToken);
        request.headers = params;
        addToRequestQueue(request, command.name);
    }

    /**
     * Like executeCommand, but a failure reaches onFailure as the error with its formatted details.
     */
    public void sendCommand(final ActionCommand command, final Map<String, String> params, final Action1<ActionCommandAcknowledgement> onSuccess, final Action2<Throwable, String> onFailure) {
        final AuthenticatedJsonRequest<ActionCommandAcknowledgement> request = new AuthenticatedJsonRequest<>(Request.Method.POST, this.baseUrl + this.apiPath + command.action,
                ActionCommandAcknowledgement.class, new Gson(), onSuccess::call, error -> onFailure.call(error, new PulseApiError(error).formatDetails()), this.username, null, this.securityToken);
        request.headers = params;
        addToRequestQueue(request, command.name);
    }

    /**
     * Posts the camera's record command for the site: a clip from now with the server's default
     * length, or over the given start and end times when their flags are set.
     */
    public Observable<ActionCommandAcknowledgement> recordClip(final ActionCommand command, final String siteId, final boolean hasStartTime, final String startTime,
                                                              final boolean hasEndTime, final String endTime, final boolean notify) {
        final Map<String, String> params = new HashMap<>();
        params.put("siteId", siteId);
        if (hasStartTime) {
            params.put("startTime", startTime);
        }
        if (hasEndTime) {
            params.put("endTime", endTime);
        }
        params.put("notify", String.valueOf(notify));
        return Single.create((Single.OnSubscribe<ActionCommandAcknowledgement>) subscriber -> executeCommand(command, params,
                subscriber::onSuccess, error -> subscriber.onError(new RuntimeException(error.formatDetails())))).toObservable();
    }

    public RequestFactory<LogoutObject> requestLogout(final String sessionId) {
        final Map<String, String> params = new HashMap<>();
        if (sessionId != null) {
            params.put("sessionId", sessionId);
        }
        return (listener, errorListener) -> {
            final AuthenticatedJsonRequest<LogoutObject> request = new AuthenticatedJsonRequest<>(Request.Method.POST, this.baseUrl + "/ng/rest/" + (this.partner == null ? "adt" : this.partner) + "/access/logout",
                    LogoutObject.class, new Gson(), listener, errorListener, this.username, null, this.securityToken);
            request.headers = params;
            return request;
        };
    }

    /**
     * Sends the logout without the authorized check, since the user is set inactive first.
     */
    public Observable<LogoutObject> logout(final RequestFactory<LogoutObject> request) {
        return Single.create((Single.OnSubscribe<LogoutObject>) subscriber -> subscribe(request, "logout", subscriber)).toObservable();
    }

    public static <T> void deliverResponse(final Action1<T> onSuccess, final T response) {
        onSuccess.call(response);
    }

    public static <T> void deliverResponse(final String tag, final Action1<T> onSuccess, final T response) {
        onSuccess.call(response);
    }

    public static void deliverError(final Action1<PulseApiError> onFailure, final VolleyError error) {
        onFailure.call(new PulseApiError(error));
    }

    public static void deliverError(final String tag, final Action1<PulseApiError> onFailure, final VolleyError error) {
        onFailure.call(new PulseApiError(error));
    }

    public static void deliverLoginError(final Action1<PulseApiError> onError, final VolleyError error) {
        onError.call(new PulseApiError(error));
    }

    public static void reportNullResponse(final Response.ErrorListener errorListener) {
        errorListener.onErrorResponse(new VolleyError("Failed to authorize. Got NULL response from server"));
    }

    public static <T> void deliverUpdates(final Action1<T> onUpdates, final T response) {
        onUpdates.call(response);
    }

    public static void deliverUpdateError(final Action1<PulseApiError> onUpdateError, final VolleyError error) {
        onUpdateError.call(new PulseApiError(error));
    }
}
