package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;
import app.command.parameter.CommandParameter;
import app.command.parameter.TextInputCommandParameter;
import app.device.ui.CollectionsKt;
import app.net.ApiClient;
import app.net.AppHolder;
import app.net.AuthenticatedJsonRequest;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import rx.functions.Action1;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import app.util.StringUtils;

/**
 * Parcelable user profile together with the commands the user may run. Parceling is delegated to
 * GroupParcels.
 */
public final class User implements Parcelable {
    public static final Parcelable.Creator<User> CREATOR = GroupParcels.CREATOR;

    public static final String TAG = User.class.getSimpleName();

    public String login;

    public String displayName;

    public String locale;

    public String temperatureUnit;

    public String emailAddress;

    public boolean securityQsSet;

    public String userId;

    public List<ActionCommand> commandList;

    public static class UserBuilder {
        public String login;

        public String displayName;

        public String locale;

        public String temperatureUnit;

        public String emailAddress;

        public boolean securityQsSet;

        public String userId;

        public List<ActionCommand> commandList;

        @Override
        public String toString() {
            return "User.UserBuilder(login="
                    + login
                    + ", displayName="
                    + displayName
                    + ", locale="
                    + locale
                    + ", temperatureUnit="
                    + temperatureUnit
                    + ", emailAddress="
                    + emailAddress
                    + ", securityQsSet="
                    + securityQsSet
                    + ", userId="
                    + userId
                    + ", commandList="
                    + commandList
                    + ")";
        }
    }

    public static User.UserBuilder builder() {
        return new User.UserBuilder();
    }

    /**
     * Compares every field; a null field matches only null, and the command lists are compared
     * element by element through List.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        final User other = (User) o;

        final Object this$login = this.login;
        final Object other$login = other.login;
        if (this$login == null ? other$login != null : !((String) this$login).equals(other$login)) {
            return false;
        }

        final Object this$displayName = this.displayName;
        final Object other$displayName = other.displayName;
        if (this$displayName == null ? other$displayName != null : !((String) this$displayName).equals(other$displayName)) {
            return false;
        }

        final Object this$locale = this.locale;
        final Object other$locale = other.locale;
        if (this$locale == null ? other$locale != null : !((String) this$locale).equals(other$locale)) {
            return false;
        }

        final Object this$temperatureUnit = this.temperatureUnit;
        final Object other$temperatureUnit = other.temperatureUnit;
        if (this$temperatureUnit == null ? other$temperatureUnit != null : !((String) this$temperatureUnit).equals(other$temperatureUnit)) {
            return false;
        }

        final Object this$emailAddress = this.emailAddress;
        final Object other$emailAddress = other.emailAddress;
        if (this$emailAddress == null ? other$emailAddress != null : !((String) this$emailAddress).equals(other$emailAddress)) {
            return false;
        }
        if (this.securityQsSet != other.securityQsSet) {
            return false;
        }

        final Object this$userId = this.userId;
        final Object other$userId = other.userId;
        if (this$userId == null ? other$userId != null : !((String) this$userId).equals(other$userId)) {
            return false;
        }

        final Object this$commandList = this.commandList;
        final Object other$commandList = other.commandList;
        if (this$commandList == null
                ? other$commandList != null
                : !((List) this$commandList).equals(other$commandList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $login = this.login;
        result = result * PRIME + (
                $login == null ? 43 : ((String) $login).hashCode()
        );
        final Object $displayName = this.displayName;
        result = result * PRIME + (
                $displayName == null ? 43 : ((String) $displayName).hashCode()
        );
        final Object $locale = this.locale;
        result = result * PRIME + (
                $locale == null ? 43 : ((String) $locale).hashCode()
        );
        final Object $temperatureUnit = this.temperatureUnit;
        result = result * PRIME + (
                $temperatureUnit == null ? 43 : ((String) $temperatureUnit).hashCode()
        );
        final Object $emailAddress = this.emailAddress;
        result = result * PRIME + (
                $emailAddress == null ? 43 : ((String) $emailAddress).hashCode()
        );
        // true and false add different constants, 79 and 97; null objects add 43, in line with how
        // equals treats null.
        result = result * PRIME + (this.securityQsSet ? 79 : 97);
        final Object $userId = this.userId;
        result = result * PRIME + (
                $userId == null ? 43 : ((String) $userId).hashCode()
        );
        final Object $commandList = this.commandList;
        result = result * PRIME + (
                $commandList == null ? 43 : $commandList.hashCode()
        );
        return result;
    }

    @Override
    public String toString() {
        return "User(login="
                + this.login
                + ", displayName="
                + this.displayName
                + ", locale="
                + this.locale
                + ", temperatureUnit="
                + this.temperatureUnit
                + ", emailAddress="
                + this.emailAddress
                + ", securityQsSet="
                + this.securityQsSet
                + ", userId="
                + this.userId
                + ", commandList="
                + this.commandList
                + ")";
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        GroupParcels.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field null or false.
     */
    public User() {
    }

    public User(final String login,
                 final String displayName,
                 final String locale,
                 final String temperatureUnit,
                 final String emailAddress,
                 final boolean securityQsSet,
                 final String userId,
                 final List<ActionCommand> commandList) {
        this.login = login;
        this.displayName = displayName;
        this.locale = locale;
        this.temperatureUnit = temperatureUnit;
        this.emailAddress = emailAddress;
        this.securityQsSet = securityQsSet;
        this.userId = userId;
        this.commandList = commandList;
    }

    /**
     * Returns the parameter's minimum character count, otherwise zero
     */
    public int getCommandCount(final String name, final String param) {
        // Returns 0 when there are no commands, no command is named name, or no parameter is named
        // param. Only the first command with that name is searched.
        if (!CollectionsKt.isNullOrEmpty(this.commandList)) {
            final ActionCommand actionCommand = CollectionsKt.firstOrNull(
                    this.commandList,
                    it -> name.equals(it.name)
            );
            if (actionCommand != null
                    && !actionCommand.commandParameterList.isEmpty()) {
                for (final CommandParameter cp : actionCommand.commandParameterList) {
                    if (param.equals(cp.getName())) {
                        // The matching parameter must be a TextInputCommandParameter, or the cast
                        // throws ClassCastException.
                        return ((TextInputCommandParameter) cp).minChars;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the parameter's maximum character count, otherwise zero
     */
    public int getCommandLimit(final String name, final String param) {
        // Same lookup as getCommandCount, returning maxChars instead of minChars.
        if (!CollectionsKt.isNullOrEmpty(this.commandList)) {
            final ActionCommand actionCommand = CollectionsKt.firstOrNull(
                    this.commandList,
                    it -> name.equals(it.name)
            );
            if (actionCommand != null
                    && !actionCommand.commandParameterList.isEmpty()) {
                for (final CommandParameter cp : actionCommand.commandParameterList) {
                    if (param.equals(cp.getName())) {
                        return ((TextInputCommandParameter) cp).maxChars;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Finds the first command named cmdName and, for the "rra" client, posts it to that command's
     * action URL. Returns the command only once the request is queued; returns null when an
     * argument is null, the list is empty, no name matches, the client is not "rra", or no
     * ApiClient is set.
     */
    public app.command.parameter.ActionCommand executeCommand(String clientType, String cmdName, Map<String, String> headers, final String devSeqId, final OperationItem.Category categoryId, Action1<OperationItem> cbFailure, Action1<OperationItem> cbPending) {
        String message = "client=" + clientType + " command=" + cmdName + " params=" + headers + " category=" + categoryId;
        if (clientType != null && cmdName != null) {
            List<ActionCommand> commands = this.commandList;
            if (commands != null && !commands.isEmpty()) {
                Iterator<ActionCommand> iterator = this.commandList.iterator();
                ActionCommand actionCommand;
                // Stops at the first name match. When the iterator runs out, actionCommand is set
                // to null so the last element is not taken as a match.
                do {
                    if (!iterator.hasNext()) {
                        actionCommand = null;
                        break;
                    }
                    actionCommand = iterator.next();
                } while (!Objects.equals(cmdName, actionCommand.name));
                if (actionCommand != null) {
                    // Captured so both callbacks can put it on the OperationItem they build.
                    final String pendingText = actionCommand.busyStatusText;
                    final Action1<ActionCommandAcknowledgement> onAction = responseObject -> {
                        String responseMessage = "executeUserCmd " + responseObject;
                        if (responseObject != null) {
                            // Only "pending" and "failed" statuses reach a callback; other
                            // statuses and a null response are dropped.
                            if (StringUtils.equalsIgnoreCaseNullSafe("pending", responseObject.status)) {
                                final OperationItem item = new OperationItem(responseObject.id, responseObject.timestamp, responseObject.status, responseObject.statusTxt, categoryId, devSeqId, null, null, pendingText, cmdName, null);
                                if (cbPending != null) {
                                    cbPending.call(item);
                                }
                            } else if (StringUtils.equalsIgnoreCaseNullSafe("failed", responseObject.status)) {
                                // Failures use the fixed id "onFailure" and timestamp 0, not the
                                // response's itemId and ts.
                                final OperationItem item = new OperationItem("onFailure", 0L, "failed", responseObject.statusTxt, categoryId, devSeqId, null, null, pendingText, cmdName, null);
                                if (cbFailure != null) {
                                    cbFailure.call(item);
                                }
                            }
                        }
                    };
                    // Request errors produce the same failed item, with the error message as
                    // status text.
                    final Action1<PulseApiError> pulseApiErrorConsumer = error -> {
                        String errorMessage = "executeUserCmd " + error;
                        final OperationItem item = new OperationItem("onFailure", 0L, "failed", error.errorMsg, categoryId, devSeqId, null, null, pendingText, cmdName, null);
                        if (cbFailure != null) {
                            cbFailure.call(item);
                        }
                    };
                    // The callbacks are built first, but nothing is sent unless the client type is
                    // "rra".
                    if (!StringUtils.equalsIgnoreCaseNullSafe("rra", clientType)) {
                        return null;
                    }
                    final ApiClient rraClient = AppHolder.instance.serviceConfig;
                    if (rraClient == null) {
                        return null;
                    }
                    // Plain concatenation with no separators, so the parts must carry their own
                    // slashes: base "h/", path "api/" and action "run" give "h/api/run".
                    final String url = rraClient.baseUrl + rraClient.apiPath + actionCommand.action;
                    final Response.Listener<ActionCommandAcknowledgement> listener = onAction::call;
                    final Response.ErrorListener errorListener = error -> ApiClient.deliverError(pulseApiErrorConsumer, error);
                    final Gson gson = new Gson();
                    final AuthenticatedJsonRequest<ActionCommandAcknowledgement> request = new AuthenticatedJsonRequest<>(Request.Method.POST, url, ActionCommandAcknowledgement.class, gson, listener, errorListener, null);
                    // The caller's map is assigned directly, not copied.
                    request.headers = headers;
                    rraClient.addToRequestQueue(request, "user_command");
                }
                return actionCommand;
            }
        }
        return null;
    }

}
