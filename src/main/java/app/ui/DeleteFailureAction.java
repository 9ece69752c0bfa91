/*
 * Rx callback tied to one history event; when a delete request fails, it hands that event and the
 * operation to the delete listener.
 */
package app.ui;

import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.OperationItem;

import rx.functions.Action1;

/**
 * Callback run when a delete operation request failed.
 */
public final class DeleteFailureAction<T> implements Action1<OperationItem> {
    public final DeleteMediaDialog.DeleteOperationListener listener;
    public final HistoryEventsList historyEvent;
    
    @Override
    public void call(OperationItem op) {
        // The event captured at construction is passed along, because the callback itself only
        // receives the operation.
        listener.onDeleteFailure(historyEvent, op);
    }
    
    public DeleteFailureAction(DeleteMediaDialog.DeleteOperationListener listener,
            HistoryEventsList historyEvent) {
        this.listener = listener;
        this.historyEvent = historyEvent;
    }
}
