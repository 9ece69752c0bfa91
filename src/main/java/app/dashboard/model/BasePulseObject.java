/*
 * Abstract Parcelable base that turns a named action command into an authenticated POST and
 * reports outcomes as OperationItem values. executeCmd picks the command and builds two callbacks:
 * one sorts acknowledgement statuses and the other handles request errors. It then queues the
 * request on the shared ApiClient under the caller's tag, and ApiClient.deliverResponse and
 * deliverError route replies into those callbacks. notifyFailure builds the same kind of failed
 * item without sending any request. Instances compare equal by runtime class alone, with a
 * constant hash.
 */
package app.dashboard.model;

import android.os.Parcelable;

import app.command.parameter.ActionCommand;
import app.net.ApiClient;
import app.net.AppHolder;
import app.net.AuthenticatedJsonRequest;
import app.util.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.functions.Action1;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

public abstract class BasePulseObject implements Parcelable {

    public static final String TAG = BasePulseObject.class.getSimpleName();

    /**
     * Looks up commandName in actionCommandList. If action is "rra" in any case and the rra
     * client exists, queues a request to that command's action path and returns the command.
     * Returns null when the list is null or empty, no name matches, action is not "rra", or the
     * client is null. Results arrive later through the callbacks.
     */
    public ActionCommand executeCmd(final String action, final String commandName,
                                      final List<ActionCommand> actionCommandList, final Map<String, String> headers,
                                      final OperationItem.Category category,
                                      final String deviceId, final String deviceName, final String deviceTag,
                                      final String tag, final Action1<OperationItem> onFailed,
                                      final Action1<OperationItem> onQueued,
                                      final Action1<OperationItem> onError) {
        final String requestLog = "executeCmd(" + commandName + ") params:" + headers;
        if (actionCommandList == null || actionCommandList.isEmpty()) {
            return null;
        }

        ActionCommand command = null;
        final Iterator<ActionCommand> iterator = actionCommandList.iterator();
        while (iterator.hasNext()) {
            final ActionCommand candidate = iterator.next();
            // Objects.equals means the first command whose name matches wins, and a null
            // commandName matches a command with a null name.
            if (Objects.equals(commandName, candidate.name)) {
                command = candidate;
                break;
            }
        }
        if (command == null) return null;

        // Read once here so every OperationItem built for this call carries the matched command's
        // busy text.
        final String message = command.busyStatusText;

        final Action1<ActionCommandAcknowledgement> onSuccess = new Action1<ActionCommandAcknowledgement>() {
            @Override
            public void call(final ActionCommandAcknowledgement input) {
                final String successLog = "executeCmd.onSuccess() " + input;
                if (input != null) {
                    // Status checks ignore case, so "PENDING" counts as pending; a pending reply
                    // goes to onQueued with its status kept as received.
                    if (StringUtils.equalsIgnoreCaseNullSafe("pending", input.status)) {
                        final OperationItem operationItem = new OperationItem(input.id, input.timestamp,
                                input.status, input.statusTxt, category,
                                deviceId, deviceName, deviceTag, message, commandName, false, false, onFailed);
                        if (onQueued != null) onQueued.call(operationItem);
                    } else if (StringUtils.equalsIgnoreCaseNullSafe("failed", input.status) ||
                            StringUtils.equalsIgnoreCaseNullSafe("expired", input.status)) {
                        // Failed and expired replies both reach onError with the status rewritten
                        // to "failed"; any other status, or a null acknowledgement, triggers no
                        // callback.
                        final OperationItem operationItem = new OperationItem(input.id, input.timestamp,
                                "failed", input.statusTxt, category,
                                deviceId, deviceName, deviceTag, message, commandName, false, false, onFailed);
                        if (onError != null) onError.call(operationItem);
                    }
                }
            }
        };

        final Action1<PulseApiError> onFailure = new Action1<PulseApiError>() {
            @Override
            public void call(final PulseApiError input) {
                final String failureLog = "executeCmd.onFailure() " + input;
                // A request error has no acknowledgement, so the item gets "failed" as its id,
                // timestamp 0 and the error's rraErrorMsg, with isNetworkError passed through.
                final OperationItem operationItem = new OperationItem("failed", 0L,
                        "failed", input.rraErrorMsg, category,
                        deviceId, deviceName, deviceTag, message, commandName, input.isNetworkError, false, onFailed);
                if (onError != null) onError.call(operationItem);
            }
        };
        // Only the "rra" action, in any letter case, sends anything; for other actions the method
        // falls through and returns null.
        if (StringUtils.equalsIgnoreCaseNullSafe("rra", action)) {
            final ApiClient apiClient = AppHolder.instance.serviceConfig;
            if (apiClient != null) {
                // Plain concatenation adds no separator, so the slashes must already sit in
                // baseUrl, apiPath or the command's action path.
                final String url = apiClient.baseUrl + apiClient.apiPath + command.action;
                final Class responseClass = ActionCommandAcknowledgement.class;
                // Replies go through ApiClient.deliverResponse and deliverError together with the
                // caller's tag, with onSuccess and onFailure as their targets.
                final Response.Listener<ActionCommandAcknowledgement> listener =
                        response -> ApiClient.deliverResponse(tag, onSuccess, response);
                final Response.ErrorListener errorListener = error -> ApiClient.deliverError(tag, onFailure, error);
                final Gson gson = new Gson();
                final AuthenticatedJsonRequest request = new AuthenticatedJsonRequest<>(Request.Method.POST, url, responseClass, gson,
                        listener, errorListener, null);
                // With null headers the request keeps whatever headers AuthenticatedJsonRequest
                // starts with; otherwise the given map replaces them.
                if (headers != null) {
                    request.headers = headers;
                }
                apiClient.addToRequestQueue(request, tag);
                return command;
            }
        }
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BasePulseObject)) return false;
        final BasePulseObject other = (BasePulseObject) o;
        // The class check makes two different subclasses unequal even though both pass the
        // instanceof test above, and no fields are compared.
        if (other.getClass() != this.getClass()) return false;
        return true;
    }

    public void notifyFailure(final String operation,
                              final String errorMessage, final OperationItem.Category category,
                              final String deviceId, final String deviceName, final String deviceTag, final boolean isNetworkError,
                              final boolean isNoCommand, final Action1<OperationItem> onFailed, final Action1<OperationItem> onError) {
        // Builds a failed item with no busy message, with the operation in the command-name position.
        // It goes to onError only, and nothing happens when onError is null.
        final OperationItem operationItem = new OperationItem("failed", 0L,
                "failed", errorMessage, category,
                deviceId, deviceName, deviceTag, null, operation, isNetworkError, isNoCommand, onFailed);
        if (onError != null) onError.call(operationItem);
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents, such as file descriptors, in the parcelled form.
        return 0;
    }

    @Override
    public int hashCode() {
        // The hash is a constant, which stays consistent with an equals that ignores every field.
        return 1;
    }

    @Override
    public String toString() {
        return "BasePulseObject()";
    }

}
