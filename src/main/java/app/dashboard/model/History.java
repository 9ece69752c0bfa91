package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.ApiClient;
import app.net.AppHolder;
import app.command.parameter.ActionCommand;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Builder;
import lombok.Value;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Action2;
import app.util.StringUtils;

/**
 * History settings together with the commands to fetch the history.
 */
@Value
@Builder(builderClassName = "HistoryBuilder")
public class History implements Parcelable {

    public static final String TAG = History.class.getSimpleName();

    @Nullable
    public final String id;
    public final int retentionUiHistoryDays;
    public final int retentionMediaDays;
    public final long todayStartMillis;
    public final long yesterdayStartMillis;
    public final List<ActionCommand> commandList;

    public static class HistoryBuilder {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TimerParcels.writeToParcel(this, dest, flags);
    }

    public static final Parcelable.Creator<History> CREATOR
            = TimerParcels.CREATOR;

    public Single<OperationItem> fetchHistory(final String client,
            final String command,
            final Map<String, String> params,
            final OperationItem.Category category) {
        // The command is looked up and sent inside this observer each time it runs, not when
        // fetchHistory is called.
        final Single.OnSubscribe<OperationItem> observer = emitter -> {
            Action1<OperationItem> onSuccess = operation -> {
                if (!emitter.isUnsubscribed()) {
                    emitter.onSuccess(operation);
                }
            };
            Action1<OperationItem> onFailure = operation -> {
                if (!emitter.isUnsubscribed()) {
                    // The message carries the operation's itemId. For send failures built in
                    // postOperation, that itemId is always "onFailure".
                    final String message = "Operation failed: id=" + operation.id;
                    emitter.onError(new OperationFailException(operation, message));
                }
            };
            final ActionCommand fetching = postOperation(client, command, params, category,
                    onSuccess, onFailure);
            // Every reason postOperation gives up ends in this one error: null id, empty
            // list, unknown name, non-"rra" client or missing serviceConfig.
            if (fetching == null) {
                if (!emitter.isUnsubscribed()) {
                    emitter.onError(new RuntimeException("ERROR: No command found"));
                }
            }
        };
        return Single.create(observer);
    }

    /**
     * Finds the command by name and sends it for "rra" clients.
     * @return the command if it has been
     * started or null if not possible (required API info missing).
     */
    @Nullable
    public ActionCommand postOperation(
            @NonNull final String client,
            @NonNull final String command,
            @Nullable final Map<String, String> params,
            @NonNull final OperationItem.Category category,
            @Nullable final Action1<OperationItem> onSuccess,
            @Nullable final Action1<OperationItem> onFailure) {
        // Returns null and sends nothing when there is no id or no command. commandList itself
        // must not be null.
        if (id == null || commandList.isEmpty()) {
            return null;
        }

        ActionCommand foundCommand = null;
        // Find the command by name.
        for (ActionCommand actionCommand : commandList) {
            // The first command with a matching name wins, so later commands with the same name
            // are ignored.
            if (Objects.equals(command, actionCommand.name)) {
                foundCommand = actionCommand;
                break;
            }
        }
        if (foundCommand == null) {
            // Not found
            return null;
        }

        final String busyStatusText = foundCommand.busyStatusText;
        final Action2<Throwable, String> onAckFailure = (t, message) -> {
            final PulseApiError pulseApiError = new PulseApiError(t);
            // The failure operation has fixed values: itemId "onFailure", ts "0" and status
            // "failed". The text passed in as message becomes statusTxt.
            final OperationItem operation = OperationItem.builder()
                    .id("onFailure")
                    .ts("0")
                    .status("failed")
                    .statusTxt(message)
                    .category(category)
                    .deviceId("HISTORY_FETCH_ID")
                    .deviceName("Fetch History")
                    .pendingTxt(busyStatusText)
                    .operation(command)
                    // Only network or timeout errors.
                    .isNetworkError(pulseApiError.isNetworkError || pulseApiError.isTimeoutError)
                    .build();
            if (onFailure != null) {
                onFailure.call(operation);
            }
        };
        final Action1<ActionCommandAcknowledgement> onAckSuccess = ack -> {
            // Only an acknowledgement that passes the "pending" status check creates an operation.
            // A null ack or any other status calls onFailure.
            if (ack != null && StringUtils.equalsIgnoreCaseNullSafe("pending", ack.status)) {
                final OperationItem operation = new OperationItem(ack.id, ack.timestamp, ack.status,
                        ack.statusTxt, category, "HISTORY_FETCH_ID", "Fetch History", null,
                        busyStatusText, command, null);
                if (onSuccess != null) {
                    onSuccess.call(operation);
                }
            } else {
                onAckFailure.call(null, ack != null ? ack.statusTxt : null);
            }
        };
        // Only RRA commands should come through here.
        if (!StringUtils.equalsIgnoreCaseNullSafe("rra", client)) {
            return null;
        }
        final ApiClient rraClient = AppHolder.instance.serviceConfig;
        // Without a serviceConfig nothing is sent and null is returned, which fetchHistory
        // reports as "No command found".
        if (rraClient == null) {
            return null;
        }
        // A non-null return only means the command was handed to sendCommand. The result arrives
        // later through onAckSuccess or onAckFailure.
        rraClient.sendCommand(foundCommand, params, onAckSuccess, onAckFailure);
        return foundCommand;
    }

}
