package app.dashboard.model;

import rx.functions.Action1;

/**
 * Forwards an acknowledgement to the device item.
 */
public final class HistoryCallback implements Action1 {
    private final DeviceItem item;
    private final OperationItem.Category category;
    private final String client;
    private final String command;
    private final Action1 callback;

    public HistoryCallback(DeviceItem item,
            OperationItem.Category category, String client,
            String command, Action1 callback) {
        this.item = item;
        this.category = category;
        this.client = client;
        this.command = command;
        this.callback = callback;
    }

    @Override
    public final void call(Object arg) {
        // The argument is cast to ActionCommandAcknowledgement, so another type throws
        // ClassCastException. The captured category, client, command and callback are passed on
        // unchanged.
        item.handleSerialSuccess(category, client, command, callback,
                    (ActionCommandAcknowledgement) arg);
    }
}
