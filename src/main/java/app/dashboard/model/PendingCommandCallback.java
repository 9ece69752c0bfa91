package app.dashboard.model;

import o.y.b_2;

/**
 * Forwards a string result to the device item.
 */
public final class PendingCommandCallback implements b_2 {
    private final DeviceItem item;
    private final OperationItem.Category category;
    private final String client;
    private final String command;
    private final b_2 callback;

    public PendingCommandCallback(DeviceItem item,
            OperationItem.Category category, String client,
            String command, b_2 callback) {
        this.item = item;
        this.category = category;
        this.client = client;
        this.command = command;
        this.callback = callback;
    }

    @Override
    public final void a(Object arg) {
        // The argument is cast to String, so any other type throws ClassCastException. The
        // captured category, client, command and callback are passed on unchanged.
        item.reportFailure(category, client, command, callback, (String) arg);
    }
}
