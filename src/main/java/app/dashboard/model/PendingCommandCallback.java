package app.dashboard.model;

import rx.functions.Action1;

/**
 * Forwards a string result to the device item.
 */
public final class PendingCommandCallback implements Action1 {
    private final DeviceItem item;
    private final OperationItem.Category category;
    private final String pendingText;
    private final String operation;
    private final Action1 callback;

    public PendingCommandCallback(DeviceItem item,
            OperationItem.Category category, String pendingText,
            String operation, Action1 callback) {
        this.item = item;
        this.category = category;
        this.pendingText = pendingText;
        this.operation = operation;
        this.callback = callback;
    }

    @Override
    public final void call(Object arg) {
        // The argument is cast to String, so any other type throws ClassCastException. The
        // captured category, pendingText, operation and callback are passed on unchanged.
        item.handleSerialFailure(category, pendingText, operation, callback, (String) arg);
    }
}
